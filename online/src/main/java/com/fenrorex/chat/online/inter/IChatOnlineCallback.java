/*
 * Declares the events the online chat feature reports to its host: missing storage or network,
 * recognition replies, interim text, encoded files and errors, translation results and errors, and
 * synthesis audio with speak start, finish and error, where error events carry a session number.
 */
package com.fenrorex.chat.online.inter;

import com.fenrorex.chat.common.entity.TranslateResult;
import com.fenrorex.model.ai.recognizer.InterimResult;
import com.fenrorex.model.ai.recognizer.RecognizerReply;
import com.fenrorex.model.ai.synthesis.SynthesisReply;

/**
 * ChatOnline服务回调
 */
public interface IChatOnlineCallback {
    void onNoStorage();
    void onNoNetwork();

    void onRecognitionResult(RecognizerReply reply);
    void onRecognitionEncodeFile(String encodeFile);
    void onRecognitionInterimResult(InterimResult result);
    void onRecognitionError(int session);

    void onTranslateResult(TranslateResult result);
    void onTranslateError(int tipscode, int session);

    void onSynthesisResult(SynthesisReply reply, String text);
    void onSynthesisSpeakStart(int session );
    void onSynthesisSpeakFinish(int session);
    void onSynthesisSpeakError(int tipscode, int session);
}
