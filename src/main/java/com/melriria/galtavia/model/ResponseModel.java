package com.melriria.galtavia.model;

/**
 * Common part of the server's answers: status is false when the request was refused.
 */
public class ResponseModel {

    /**
     * Gson leaves this false when the answer has no status field, so a missing field counts as
     * refused.
     */
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
