package com.fenrorex.model.ai.synthesis;

/**
 * Stand-in for the vendor synthesis reply: the file that holds one session's synthesized audio.
 */
public class SynthesisReply {
    private final int session;
    private final String audioPath;

    public SynthesisReply(int session, String audioPath) {
        this.session = session;
        this.audioPath = audioPath;
    }

    public String getAudioPath() {
        return audioPath;
    }

    @Override
    public String toString() {
        return "SynthesisReply{session=" + session + ", audioPath=" + audioPath + "}";
    }
}
