package com.igexin.sdk;

/**
 * Stand-in for the Getui push SDK's pushed message (no push server can be had here): its payload
 * bytes.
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
