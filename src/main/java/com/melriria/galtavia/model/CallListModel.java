/*
 * Holds one call entry: an int id, a caller name, a phone number, a drawable resource id, an image
 * URI string and a long calling time. The fields are public, so they can be read or written
 * directly as well as through the accessors, which do no checks.
 */
package com.melriria.galtavia.model;

public class CallListModel {

    public int call_id;
    public String caller_name;
    public String caller_phoneno;
    /**
     * Drawable resource id; AlarmReceiver reads this column into the caller image drawable.
     */
    public int caller_image_drawable;
    /**
     * Kept as a plain string; AlarmReceiver parses the matching table column into a Uri itself
     * rather than using this model.
     */
    public String caller_image_uri;
    public long calling_time;

    public int getCall_id() {
        return call_id;
    }

    public int getCaller_image_drawable() {
        return caller_image_drawable;
    }

    public String getCaller_image_uri() {
        return caller_image_uri;
    }

    public String getCaller_name() {
        return caller_name;
    }

    public String getCaller_phoneno() {
        return caller_phoneno;
    }

    public long getCalling_time() {
        return calling_time;
    }

    public void setCall_id(int call_id) {
        this.call_id = call_id;
    }

    public void setCaller_image_drawable(int caller_image_drawable) {
        this.caller_image_drawable = caller_image_drawable;
    }

    public void setCaller_image_uri(String caller_image_uri) {
        this.caller_image_uri = caller_image_uri;
    }

    public void setCaller_name(String caller_name) {
        this.caller_name = caller_name;
    }

    public void setCaller_phoneno(String caller_phoneno) {
        this.caller_phoneno = caller_phoneno;
    }

    public void setCalling_time(long calling_time) {
        this.calling_time = calling_time;
    }
}
