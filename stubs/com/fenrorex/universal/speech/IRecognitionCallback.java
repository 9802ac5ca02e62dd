package com.fenrorex.universal.speech;

/**
 * Stand-in for the vendor recognition callback.
 */
public interface IRecognitionCallback {
    void onResult(RecognitionResult recognitionResult);

    void onAudio(byte[] bytes);

    void onVolume(int volume);

    void onError(int errorCode);

    void onBeginSpeech();

    void onEndSpeech();

    void onFinished();

    void onException(int respCode);
}
