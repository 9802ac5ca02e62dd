package com.fenrorex.model.ai.recognizer;

/**
 * Stand-in for the vendor recognizer's interim-result callback.
 */
public interface IInterimCallback {
    void onInterimResult(InterimResult interimResult);
}
