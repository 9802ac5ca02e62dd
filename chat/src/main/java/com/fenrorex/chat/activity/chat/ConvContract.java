/*
 * MVP contract for the conversation screen. ConvSingleActivity implements IConView, which lets the
 * presenter set the list adapter, show the A and B languages and the call-center entry, run the
 * record animations and launch pickers. ConvModel implements IConModel: it forwards recognition,
 * translation, synthesis, recording and cached-audio playback to ConvService and keeps the A and B
 * language choices.
 */
package com.fenrorex.chat.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fenrorex.chat.common.entity.SynthRequestEntity;
import com.fenrorex.chat.service.ConvService;
import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.entity.translate.TransRequest;
import com.fenrorex.universal.mvp.IModel;
import com.fenrorex.universal.mvp.IView;

public interface ConvContract {
    interface IConView extends IView {

        void setAdapter(RecyclerView.Adapter adapter);

        void refresh();

        void showALanguage(Language language);

        void showBLanguage(Language language);

        void showCallCenter();

        void hideCallCenter();

        void requestFocusWithItem(int position);

        void showAMsg();

        void showRecordAnim();

        void stopRecordAnim();

        void startPlayAnim();

        void stopPlayAnim();

        boolean isLoadingShow();

        /**
         * Reports which side's key the activity treats as held, NONE when neither is.
         */
        ConvModel.Key_Statu getKeyStatu();

        /**
         * ConvSingleActivity adds a boolean "fast" extra before it starts the activity.
         */
        void launchActivityForResult(Intent intent, int requestCode);

        Context getActivity();
    }


    interface IConModel extends IModel {
        void initASRAndTrans(Language language);

        void startShortSTT(Language language);

        void startStreamSTT(Language language);

        void startASR(Language language);

        void startTrans(TransRequest data);

        void startSynthesis(SynthRequestEntity entity);

        void stopSynthesis();

        void startRecord();

        void pauseRecord();

        /**
         * ConvModel passes enSave straight to ConvService.stopAudioRecorder.
         */
        void stopRecord(boolean enSave);

        void stopTTS();

        Language getCurrLanguage();

        void switchLanguage(Language language);

        Language getALanguage();

        /**
         * The setters take a language id to store, and the getters resolve the stored id back to a
         * Language, with a default when none resolves.
         */
        void setALanguage(int languageId);

        void setBLanguage(int languageId);

        Language getBLanguage();

        int getSessionId();

        /**
         * The session id tags the start and stop events posted for this playback.
         */
        void playCacheAudio(String path, int mSessionId);

        void stopPlayCacheAudio();

        ConvService.STTMode getSTTMode();

        void restartConvStreamASR();
    }
}
