/*
 * Wraps one int id, sugessionimageid, with a plain getter and setter; it starts at 0.
 */
package com.melriria.galtavia.model;

public class SugessationImage {
    private int sugessionimageid;

    public int getSugessionimageid() {
        return sugessionimageid;
    }

    public void setSugessionimageid(int sugessionimageid) {
        this.sugessionimageid = sugessionimageid;
    }
}
