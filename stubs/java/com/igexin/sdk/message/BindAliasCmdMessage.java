package com.igexin.sdk.message;

/**
 * Stand-in for Getui's result of an alias bind command.
 */
public class BindAliasCmdMessage extends GTCmdMessage {
    public BindAliasCmdMessage(String sn, String code) {
        super(10010, sn, code);
    }
}
