package com.igexin.sdk.message;

/**
 * Stand-in for Getui's command result: its action, and for alias commands the request's sn and the
 * result code.
 */
public class GTCmdMessage {
    private final int action;
    private final String sn, code;

    public GTCmdMessage(int action, String sn, String code) {
        this.action = action;
        this.sn = sn;
        this.code = code;
    }

    public int getAction() {
        return action;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
