package com.fenrorex.model.ai.translate;

/**
 * Stand-in for the vendor translation callback.
 */
public interface ICallback {
    void onResult(TranslateReply reply);

    void onError(int tipscode, int session);
}
