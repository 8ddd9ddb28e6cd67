package com.igexin.sdk.message;

/**
 * Stand-in for Getui's result of an alias bind command.
 */
public class BindAliasCmdMessage extends GTCmdMessage {
    private final String sn, code;

    public BindAliasCmdMessage(String sn, String code) {
        super(10010);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
