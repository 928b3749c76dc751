/*
 * Response type that adds two things to ResponseModel: a list of AppDetailModel entries and an
 * is_dialog flag, each with a plain getter and setter.
 */
package com.melriria.galtavia.model.App;

import com.melriria.galtavia.model.ResponseModel;

import java.util.ArrayList;

public class AppModelResponse extends ResponseModel {

    private boolean is_dialog;
    /**
     * No list is created here, so getData returns null until setData runs.
     */
    ArrayList<AppDetailModel> data;

    public ArrayList<AppDetailModel> getData() {
        return data;
    }

    public boolean isIs_dialog() {
        return is_dialog;
    }

    public void setData(ArrayList<AppDetailModel> data) {
        this.data = data;
    }

    public void setIs_dialog(boolean is_dialog) {
        this.is_dialog = is_dialog;
    }
}
