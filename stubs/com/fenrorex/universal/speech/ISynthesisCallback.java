package com.fenrorex.universal.speech;

/**
 * Stand-in for the vendor synthesis callback: the start, the audio (MP3 or PCM) and the end of
 * one synthesis.
 */
public interface ISynthesisCallback {
    void onStarted(int index);

    void onPaused();

    void onResumed();

    void onError(int nErrCode, int sessionId);

    void onMP3Audio(byte[] data);

    void onPCMAudio(byte[] data);

    void onFinished();
}
