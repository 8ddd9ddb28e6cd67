package com.igexin.sdk.message;

/**
 * Stand-in for Getui's transparent (data) message.
 */
public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
