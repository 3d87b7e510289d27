package com.igexin.sdk.message;

/**
 * Stand-in for the GeTui push SDK's pass-through message (not on Maven Central): its payload bytes.
 */
public class GTTransmitMessage {
    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
