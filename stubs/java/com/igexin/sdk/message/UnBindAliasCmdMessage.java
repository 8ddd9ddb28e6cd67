package com.igexin.sdk.message;

/**
 * Stand-in for Getui's result of an alias unbind command.
 */
public class UnBindAliasCmdMessage extends GTCmdMessage {
    private final String sn, code;

    public UnBindAliasCmdMessage(String sn, String code) {
        super(10011);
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
