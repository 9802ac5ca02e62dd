/*
 * Drives the online speech pipeline: recognition through RecognizerModel, translation through
 * TranslateModel and speech synthesis through SynthesisModel, each set up through a Property from
 * its model's creator and started at once. Every model callback forwards its results and errors to
 * the single IServiceCallback given to setCallback; with no callback they are dropped. Each start
 * builds a fresh model and keeps only the newest in a field, so stopRecognition, stopSynthesis and
 * onDestroy act on that one alone. Translation between equal source and target languages skips the
 * model and echoes the text back.
 */
package com.fenrorex.chat.online.service;

import android.content.Context;
import android.support.annotation.Nullable;

import com.fenrorex.chat.common.entity.SynthRequestEntity;
import com.fenrorex.logger.Logger;
import com.fenrorex.model.ai.recognizer.ICallback;
import com.fenrorex.model.ai.recognizer.IInterimCallback;
import com.fenrorex.model.ai.recognizer.InterimResult;
import com.fenrorex.model.ai.recognizer.RecognizerModel;
import com.fenrorex.model.ai.recognizer.RecognizerReply;
import com.fenrorex.model.ai.synthesis.SynthesisModel;
import com.fenrorex.model.ai.synthesis.SynthesisReply;
import com.fenrorex.model.ai.translate.TranslateModel;
import com.fenrorex.model.ai.translate.TranslateReply;
import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.entity.translate.TransRequest;

import org.jetbrains.annotations.NotNull;

/**
 * ChatOnline通用业务处理类
 */

public class ChatOnlineService {
    private Context mContext;


    public ChatOnlineService(Context context) {
        mContext = context;
        onCreate();
    }

    public void onCreate() {
    }

    /*
     * 退出
     */
    public void onDestroy() {
        // The recognizer is released and any synthesis is stopped here.
        if (mRecognizerModel != null)
            mRecognizerModel.destroy();
        stopSynthesis();
    }

    /**
     * 开始语音识别
     */
    public boolean startRecognition(Language language) {
        // A null language throws here, while the private overload merely returns false on null.
        if (language == null) {
            throw new NullPointerException("startSTT fail,language is null");
        }
        // sessionId goes up once per public start, but the recognizer is given the separate
        // session field, not sessionId.
        sessionId++;
        // Recognizer mode 0 is passed on every start from here.
        return startRecognition(0, language);
    }



    /**
     * Set by createRecognitiong, so only the first start makes the extra creator call and later
     * starts skip it.
     */
    private boolean createRecognition;

    /**
     * Calls the recognizer creator and marks it done; the Property it returns is not kept.
     */
    public void createRecognitiong() {
        createRecognition = true;
        RecognizerModel.Companion.creator(mContext);
    }


    /**
     * Starts at 256 and rises after every recognizer reply or error, so the first recognition uses
     * 256 and, after its first reply, the next start uses 257.
     */
    private int session = 256;
    private RecognizerModel mRecognizerModel;

    private boolean startRecognition(int recognitionMode, Language language) {
        if (language == null)
            return false;
        if (!createRecognition) {
            createRecognitiong();
        }

        // A new Property and model are made on each start; mRecognizerModel is overwritten below,
        // so stopRecognition and onDestroy reach only the newest recognizer.
        RecognizerModel.Property property = RecognizerModel.Companion.creator(mContext);

        property.saveFile(false);
        property.recognizerMode(recognitionMode);
        property.session(session);
        property.langId(language.getId());
        property.setOnceReply(false);
        // The callback field is read when each event fires, so a listener set after start still
        // receives it.
        property.interimCallback(new IInterimCallback() {
            @Override
            public void onInterimResult(@NotNull InterimResult interimResult) {
                if (callback != null)
                    callback.onRecognitionInterimResult(interimResult);
            }
        });

        property.callback(new ICallback() {
            @Override
            public void onResult(@Nullable RecognizerReply reply) {
                // A null reply is not forwarded, yet the session still advances below.
                if (null != reply) {
                    Logger.d("RecognizerReply:" + reply.toString());
                    if (callback != null) {
                        callback.onRecognitionResult(reply);
                    }
                }
                session++;
            }

            // Forwards the encoded file path as given, null included.
            public void onEncodeFile(@Nullable String wavFile) {
                if (callback != null) {
                    callback.onRecognitionEncodeFile(wavFile);
                }
            }

            @Override
            public void onError(int tipscode) {
                Logger.e("onRecognitionError:" + tipscode);
                if (callback != null) {
                    // Forwards the recognizer's tips code; session also advances on error.
                    callback.onRecognitionError(tipscode);
                }
                session++;
            }
        });

        mRecognizerModel = property.build();
        mRecognizerModel.start();
        // Returns true for any non-null language, before the recognizer has produced anything.
        return true;
    }

    /**
     * 停止语音识别
     */
    public void stopRecognition() {
        // Does nothing before the first start.
        if (mRecognizerModel != null)
            mRecognizerModel.stop();
    }


    public void startTrans(TransRequest transRequest){
        // A null request or a missing language is logged and dropped; no callback is made.
        if (transRequest == null || transRequest.getSrcLang() == null || transRequest.getDstLang() == null) {
            Logger.d("translate failed:TransRequest or srcLang is null");
            return;
        }
        Language srcLang = transRequest.getSrcLang();
        Language dstLang = transRequest.getDstLang();
        // Equal ids, e.g. both 1, produce TranslateReply(session, 1, 1, text) delivered on the
        // caller's thread with no model call.
        if (srcLang.getId() == dstLang.getId()) {
            TranslateReply result = new TranslateReply(transRequest.getSession(), srcLang.getId(), dstLang.getId(), transRequest.getText());
            if (callback != null) {
                callback.onTranslateResult(result);
            }
        } else {
            translate(transRequest);
        }
    }

    private TranslateModel model;
    /**
     * 翻译
     *
     * @param transRequest
     */
    private void translate(TransRequest transRequest) {
        // Each call builds and starts a new TranslateModel; the request's session is passed in and
        // comes back in onError, so replies can be matched to requests.
        TranslateModel.Property property = TranslateModel.Companion.creator(mContext);
        property.srcLangId(transRequest.getSrcLang().getId());
        property.dstLangId(transRequest.getDstLang().getId());
        property.session(transRequest.getSession());
        property.text(transRequest.getText());
        Logger.d("TranslateModel.Property:" + property.toString());
        property.callback(new com.fenrorex.model.ai.translate.ICallback() {
            @Override
            public void onResult(@Nullable TranslateReply reply) {
                if (reply != null) {
                    Logger.d("TranslateReply:" + reply.toString());
                    if (callback != null) {
                        callback.onTranslateResult(reply);
                    }
                }
            }

            @Override
            public void onError(int tipscode, int session) {
                Logger.e("translate onError:" + tipscode);
                if (callback != null) {
                    callback.onTranslateError(tipscode,session);
                }
            }
        });
        model = property.build();
        model.start();
    }

    /**
     * Starts at 256 like session; changed only by the public startRecognition and setSessionId.
     */
    private int sessionId = 256;
    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }


    /**
     * Holds the last accepted request; written only by startSynthesis.
     */
    private SynthRequestEntity synthRequestEntity;
    private SynthesisModel synthesisModel;
    /**
     * Synchronized, so concurrent callers build and start synthesis models one at a time.
     * synthesisModel holds the last one started; an entity without a language starts none.
     */
    public synchronized void startSynthesis(SynthRequestEntity entity) {
        if (entity == null || entity.getLanguage() == null) {
            return;
        }
        synthRequestEntity = entity;
        if (entity.getLanguage() != null) {
            Logger.i("合成文字语种和文字:" + entity.getLanguage() + "+entity.getValue()");
        }

        SynthesisModel.Property property = SynthesisModel.Companion.creator(mContext);
        property.audioPath(entity.getDstFilePath());
        property.autoPlay(true);
        property.langId(entity.getLanguage().getId());
        // The session comes from the entity, not from sessionId.
        property.session(entity.getSessionId());
        property.text(entity.getValue());
        property.callback(new com.fenrorex.model.ai.synthesis.ICallback() {
            @Override
            public void onAudio(@Nullable SynthesisReply reply) {
                // Null audio replies are dropped; the others go to the listener.
                if (reply != null){
                    if (callback != null)
                        callback.onSynthesisResult(reply);
                }
            }

            @Override
            public void onStarted(int session) {
                if (callback != null)
                    callback.onSynthesisSpeakStart(session);
            }

            @Override
            public void onFinished(int session) {
                if (callback != null)
                    callback.onSynthesisSpeakFinish(session);
            }

            @Override
            public void onError(int tipscode, int session) {
                Logger.e("onSynthesisError:" + tipscode);

                if (callback != null)
                    callback.onSynthesisSpeakError(tipscode,session);
            }
        });
        // A synthesis still speaking is stopped, so only the new one is heard.
        stopSynthesis();
        // stopSynthesis above acted on the previous model, which this new one now replaces.
        synthesisModel = property.build();
        synthesisModel.start();
    }


    /**
     * A no-op before the first synthesis; startSynthesis and onDestroy both call it.
     */
    public void stopSynthesis(){
        if (synthesisModel != null)
            synthesisModel.stop();
    }


    /**
     * Every inner model callback reads this field when it fires, so replacing it also redirects
     * events from models already running.
     */
    private IServiceCallback callback;
    public void setCallback(IServiceCallback callback){
        this.callback = callback;
    }
}
