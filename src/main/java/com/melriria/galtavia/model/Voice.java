/*
 * Holds one voice entry: a file path, a name and an isplaying flag, each a public field with plain
 * accessors. The flag starts false and changes only when it is set directly or through
 * setIsplaying.
 */
package com.melriria.galtavia.model;

public class Voice {

    public String voice_file_path;
    public String voice_name;
    public boolean isplaying;

    public String getVoice_file_path() {
        return voice_file_path;
    }

    public String getVoice_name() {
        return voice_name;
    }

    public boolean isplaying() { return isplaying; }

    public void setIsplaying(boolean isplaying) {
        this.isplaying = isplaying;
    }

    public void setVoice_file_path(String voice_file_path) {
        this.voice_file_path = voice_file_path;
    }

    public void setVoice_name(String voice_name) {
        this.voice_name = voice_name;
    }
}
