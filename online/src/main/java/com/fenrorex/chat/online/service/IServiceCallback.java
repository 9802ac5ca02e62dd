/*
 * Receives ChatOnlineService's events from its model callbacks: recognition replies, interim text,
 * encoded file paths and errors, translation replies and errors, and synthesis audio with speak
 * start, finish and error.
 */
package com.fenrorex.chat.online.service;

import com.fenrorex.model.ai.recognizer.InterimResult;
import com.fenrorex.model.ai.recognizer.RecognizerReply;
import com.fenrorex.model.ai.synthesis.SynthesisReply;
import com.fenrorex.model.ai.translate.TranslateReply;

/**
 * 主界面服务回调
 */

public interface IServiceCallback {
    void onRecognitionResult(RecognizerReply reply);
    void onRecognitionEncodeFile(String encodeFile);
    void onRecognitionInterimResult(InterimResult result);
    void onRecognitionError(int session);

    void onTranslateResult(TranslateReply reply);
    void onTranslateError(int tipscode, int session);

    void onSynthesisResult(SynthesisReply reply);
    void onSynthesisSpeakStart(int session);
    void onSynthesisSpeakFinish(int session);
    void onSynthesisSpeakError(int tipscode, int session );
}
