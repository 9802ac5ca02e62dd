package com.fenrorex.model.ai.recognizer;

/**
 * Stand-in for the vendor recognizer callback.
 */
public interface ICallback {
    void onResult(RecognizerReply reply);

    void onError(int tipscode);
}
