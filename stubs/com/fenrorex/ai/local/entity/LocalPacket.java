package com.fenrorex.ai.local.entity;

/**
 * Stand-in for the offline-packet service's language packet: a language id, its asr, mt and tts
 * files (null when the language has none) and its download state and progress (0 to 100).
 * States: 0 not downloaded, 1 downloading, 2 paused, 4 completed.
 */
public class LocalPacket {
    private final int langId;
    private final Packet asrPacket;
    private final Packet mtPacket;
    private final Packet ttsPacket;
    private int state;
    private final int progress;

    public LocalPacket(int langId, Packet asrPacket, Packet mtPacket, Packet ttsPacket, int state, int progress) {
        this.langId = langId;
        this.asrPacket = asrPacket;
        this.mtPacket = mtPacket;
        this.ttsPacket = ttsPacket;
        this.state = state;
        this.progress = progress;
    }

    public int getLangId() {
        return langId;
    }

    public Packet getAsrPacket() {
        return asrPacket;
    }

    public Packet getMtPacket() {
        return mtPacket;
    }

    public Packet getTtsPacket() {
        return ttsPacket;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }
}
