package com.igexin.sdk.message;

/**
 * Stand-in for Getui's result of an alias unbind command.
 */
public class UnBindAliasCmdMessage extends GTCmdMessage {
    public UnBindAliasCmdMessage(String sn, String code) {
        super(10011, sn, code);
    }
}
