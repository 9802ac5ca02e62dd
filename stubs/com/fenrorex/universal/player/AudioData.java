package com.fenrorex.universal.player;

/**
 * Stand-in for the vendor audio chunk: PCM bytes tagged with the session they belong to.
 */
public class AudioData {
    private final byte[] data;
    private int session;

    public AudioData(int index, byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }
}
