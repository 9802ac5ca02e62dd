package com.fenrorex.chat.common.inter;

import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.entity.translate.TransRequest;

/**
 * Engine operations driven by BaseChatModel: recognition, translation, playback and synthesis,
 * each keyed by session where a session is passed.
 */
public interface IChat {
    /**
     * 当前是否正在识别或翻译
     */
    boolean  isRecogntionOrTranslate();
    /**
     * start recognize
     */
    void startRecognition(Language language);

    /**
     * stop Recognise
     */
    void stopRecognition();

    /**
     * switch language A
     */
    void switchALanguage(Language language);

    /**
     * switch language B
     */
    void switchBLanguage(Language language);



    /**
     * start translation
     */
    void startTranslate(TransRequest request);

    /**
     * translate only: the result is reported without synthesis
     */
    void startTranslateSingle(TransRequest request);

    /**
     * Counterpart of startTranslate.
     */
    void stopTranslate();

    /**
     * 播放录音
     */
    void play(String audioPath,int sessionId);

    /**
     * stop Play audio
     */
    void stopPlay();

    /**
     * 语音合成，添加至合成队列
     */
    void startSynthesis(int sessionid,String txt,Language language,String synthesisAudioPath);

    /**
     * 只合成语音，不经识别和翻译
     */
    void startSynthesisSingle(int session,String dstFilePath,Language language,String content);

    /**
     * 停止语音合成
     */
    void stopSynthesis();

    /**
     * set the next session id
     */
    void setSession(long session);

    /**
     * 取消识别、播放等操作
     */
    void onDestroy();
}
