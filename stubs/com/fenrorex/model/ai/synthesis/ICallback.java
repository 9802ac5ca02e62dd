package com.fenrorex.model.ai.synthesis;

/**
 * Stand-in for the vendor synthesis callback: the audio file, then the start and end of speaking.
 */
public interface ICallback {
    void onAudio(SynthesisReply reply);

    void onStarted(int session);

    void onFinished(int session);

    void onError(int tipscode, int session);
}
