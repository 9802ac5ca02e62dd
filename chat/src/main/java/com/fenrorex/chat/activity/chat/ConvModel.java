/*
 * Conversation model that also serves as the Dagger module providing ConPresenter. Nearly every
 * call is forwarded to one ConvService built in the constructor from the view's context, so the
 * model keeps no recognition state of its own. The language A and B choices are written to and
 * read from LangHistoryHelper, with string-resource defaults when nothing resolves. Cached audio
 * plays through an AACPlayer created on first use, and its start and finish are posted on the
 * event bus.
 */
package com.fenrorex.chat.activity.chat;

import android.content.Context;

import com.fenrorex.chat.R;
import com.fenrorex.chat.common.entity.SynthRequestEntity;
import com.fenrorex.chat.entity.EventMessage;
import com.fenrorex.chat.online.db.LangHistoryHelper;
import com.fenrorex.chat.online.entity.LangSelHistoryEntity;
import com.fenrorex.chat.service.ConvService;
import com.fenrorex.chat.utils.EventBusHelper;
import com.fenrorex.chat.utils.LanguageUtils;
import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.entity.translate.TransRequest;
import com.fenrorex.universal.player.AACPlayer;
import com.fenrorex.universal.player.IPlayerCallback;

import dagger.Module;
import dagger.Provides;

/**
 * DaggerConComponent is built with an instance of this class, so the provider below sees this
 * model's view and context.
 */
@Module
public class ConvModel implements ConvContract.IConModel {
    private ConvService convService;
    private ConvContract.IConView iConView;
    private Context mContext;

    /**
     * Which push-to-talk key the activity treats as held. KEY_A and KEY_B shut each other out
     * until a release sets NONE again.
     */
    public enum Key_Statu {
        NONE, KEY_A, KEY_B
    }

    public ConvModel(ConvContract.IConView iConView) {
        //NOTICE 传入的View为null （null == view）的时候，
        // 进入到api需要到view的接口，这里会报空指针异常
        this.iConView = iConView;
        // The view must already return a Context from getActivity, because ConvService is built
        // from it.
        this.mContext = iConView.getActivity();
        convService = new ConvService(mContext);
    }

    @Provides
    public ConPresenter provideConPresenter(){
        // Each call builds a fresh presenter around this model.
        return new ConPresenter(this, iConView, mContext);
    }

    @Override
    public void initASRAndTrans(Language language) {
        if (convService == null) return;
        // Creates the default audio named record.wav, then starts short recognition in the given
        // language; the guard above makes this do nothing when there is no service.
        convService.createDefaultAudio("record.wav");
        convService.startShortSTT(language);
    }

    @Override
    public Language getALanguage() {
        //语言存储
        // Nothing is stored on a fresh install, which falls back as an unknown id does.
        LangSelHistoryEntity entity = LangHistoryHelper.getInstance(mContext).getALanguageEntity();
        Language language = entity == null ? null : LanguageUtils.getLanguage(entity.getLang_id(), mContext);
        if (null == language) {
            // Falls back to the id in chat_lang_zh_id; parseInt throws NumberFormatException if
            // that string is not an integer.
            language = LanguageUtils.getLanguage(
                    Integer.parseInt(mContext.getString(R.string.chat_lang_zh_id)), mContext);
        }
        return language;
    }

    @Override
    public void setALanguage(int languageId) {
        LangHistoryHelper.getInstance(mContext).insertALanguageHistory(languageId);
    }

    @Override
    public Language getBLanguage() {
        LangSelHistoryEntity entity = LangHistoryHelper.getInstance(mContext).getBLanguageEntity();
        Language language = entity == null ? null : LanguageUtils.getLanguage(entity.getLang_id(), mContext);
        if (null == language) {
            // B falls back in the same way, to chat_lang_en_id.
            language = LanguageUtils.getLanguage(
                    Integer.parseInt(mContext.getString(R.string.chat_lang_en_id)), mContext);
        }
        return language;
    }

    @Override
    public void setBLanguage(int languageId) {
        LangHistoryHelper.getInstance(mContext).insertBLanguageHistory(languageId);
    }

    @Override
    public ConvService.STTMode getSTTMode() {
        return convService.getMode();
    }

    @Override
    public void startRecord() {
        convService.startRecord();
    }

    @Override
    public void pauseRecord() {
        convService.pauseRecord();
    }

    @Override
    public void stopRecord(boolean enSave) {
        convService.stopAudioRecorder(enSave);
    }

    @Override
    public void startShortSTT(Language language) {
        // A null language fails here with a clear message rather than somewhere inside
        // ConvService.
        if (language == null)
            throw new NullPointerException("start stt language is null");
        // Provider 7 selects short conversation mode, and every other provider gets stream
        // conversation mode.
        if (language.getRecognition().getProvider() == 7) {
            convService.startSTT(language,ConvService.STTMode.MODE_SHORT_CONV);
        } else {
            convService.startSTT(language,ConvService.STTMode.MODE_STREAM_CONV);
        }
    }

    @Override
    public void startStreamSTT(Language language) {
        convService.startStreamSTT(language);
    }

    @Override
    public void startASR(Language language) {
    }

    @Override
    public void restartConvStreamASR() {
        convService.startConvStream();
    }

    @Override
    public void startTrans(TransRequest data) {
        convService.startTrans(data);
    }

    @Override
    public void startSynthesis(SynthRequestEntity entity) {
        convService.startSynthesis(entity);
    }

    @Override
    public void stopSynthesis() {
        convService.stopSynthesis();
    }

    @Override
    public Language getCurrLanguage() {
        return convService.getmSttLanguage();
    }

    @Override
    public void switchLanguage(Language language) {
    }

    /**
     * Created on the first playCacheAudio and reused after that; stopPlayCacheAudio does nothing
     * until then.
     */
    private AACPlayer player ;
    @Override
    public void playCacheAudio(String path, final int id) {
        if (player == null) {
            player = new AACPlayer();
        }
        // Each call replaces the callback before playing. Start and stop go out on the event bus
        // tagged with the session id, and failures are not posted.
        player.setCallback(new IPlayerCallback() {
            @Override
            public void onPlayerStarted(int sessionId) {
                EventBusHelper.post(EventMessage.MSGCODE_TTS_SPEAK_START,sessionId);
            }

            @Override
            public void onPlayerFinished(int sessionId) {
                EventBusHelper.post(EventMessage.MSGCODE_TTS_SPEAK_STOP,sessionId);
            }

            @Override
            public void onPlayerFailure(int sessionId, int errorCode) {

            }
        });
        player.playByFile(id, path);
    }

    @Override
    public void stopPlayCacheAudio() {
        if (null != player) {
            player.stopPlay();
        }
    }

    @Override
    public void stopTTS() {
        convService.stopTTS();
    }

    @Override
    public int getSessionId() {
        return convService.getSessionId();
    }


    /**
     * Exceptions from ConvService teardown are printed and swallowed, so the caller's destroy path
     * carries on.
     */
    public void onDestroy() {
        try {
            convService.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
