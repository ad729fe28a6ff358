/*
 * Pairs an integer error code with a message; error_code stays 0 and msg stays null until their
 * setters assign them.
 */
package com.telvetor.cloudsecurity.model;

public final class ResponseData {
    private int error_code;
    private String msg;

    public final int getError_code() {
        return this.error_code;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }
}
