/*
 * Drives a two-party spoken translation screen: a press on side A or B starts recognition in that
 * side's language, partial recognition text is gathered into a pending ChatRequest, and the final
 * result sends the gathered text for translation. The translation reply adds a row to the message
 * list and starts speech synthesis of the translated text, with each row's audio path cached so
 * the row can be replayed. Recognition, translation and synthesis results arrive as EventBus
 * events on the main thread and only count once onStart has registered. Each handler matches an
 * event against the current sessionId field, which every new press replaces. The constructor
 * registers a screen-off receiver that only onDestroy releases.
 */
package com.fenrorex.chat.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.fenrorex.chat.Constants;
import com.fenrorex.chat.R;
import com.fenrorex.chat.adapter.MessageAdapter;
import com.fenrorex.chat.common.entity.ChatRequest;
import com.fenrorex.chat.common.entity.SynthRequestEntity;
import com.fenrorex.chat.common.util.TimeOutManager;
import com.fenrorex.chat.entity.EventMessage;
import com.fenrorex.chat.entity.MessageBean;
import com.fenrorex.chat.offline.utils.ButtonUtils;
import com.fenrorex.chat.online.db.LangHistoryHelper;
import com.fenrorex.chat.online.entity.LangSelHistoryEntity;
import com.fenrorex.chat.online.utils.FileUtils;
import com.fenrorex.chat.service.ConvService;
import com.fenrorex.chat.utils.DeviceUtils;
import com.fenrorex.chat.utils.NormalUtils;
import com.fenrorex.common.Device;
import com.fenrorex.common.activity.LanguageChoiceActivty;
import com.fenrorex.logger.Logger;
import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.entity.translate.TransRequest;
import com.fenrorex.universal.entity.translate.TransRespone;
import com.fenrorex.universal.mvp.BasePresenter;
import com.fenrorex.universal.speech.RecognitionResult;
import com.fenrorex.universal.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for the two-sided conversation screen: A is the partner side and B is the user's own
 * side. Each recording gets a sessionId, and its ChatRequest is kept in timeOutManager until a
 * result arrives, a failure is reported or it times out. allSessions records which sessions have
 * already had a translation started.
 */
public class ConPresenter extends BasePresenter<ConvContract.IConModel, ConvContract.IConView> {

    private Language A_language;//合作伙伴语音语言
    private Language B_language;//自己的语音语言
    /**
     * Language the recognizer was last switched to; stopRecord resets it to null, so the next
     * press always restarts recognition in the chosen side's language.
     */
    private Language currLanguage;
    private Context mContext;
    /**
     * Backing list shared with the adapter; a row's 1-based position is its key in cacheTTSparse.
     */
    private List<MessageBean> list;
    private MessageAdapter adapter;
    /**
     * Set by a location-change event; the next press restarts recognition once and then clears it.
     */
    private boolean isLocationChange;

    //识别与翻译结果的txt、音频文件路径
    private String txt_org_filepath = null;
    private String file_org_filpath = null;
    private String txt_trans_filepath = null;
    private String file_trans_filepath = null;
    /**
     * Package-private; resetRecordParams starts a recording only while this is false, and
     * stopAudioRecorder clears it.
     */
    boolean isRecording = false;
    /**
     * Only read by resetRecordParams, which starts a recording only while this is false.
     */
    private boolean isTimerOut = false;

    /**
     * Written by the capacity check in initNeedSaveFile; it decides whether recognized and
     * translated text is appended to the text files and which synthesis type is requested.
     */
    private boolean needSaveFile = false;

    /**
     * Maps a row's 1-based position to its synthesized audio path; for example, the first
     * translated row is stored under key 1, and replaying adapter position 0 looks up key 1.
     */
    private SparseArray<String> cacheTTSparse = new SparseArray();

    private TimeOutManager timeOutManager;

    /**
     * Passed to timeOutManager.executeTask when a recording stops before any translation has
     * started.
     */
    private static final int TIME_OUT = 10;
    /**
     * Only sessions whose translation was started are put here with true, so a missing key reads
     * as false in getValueFromAllSessions.
     */
    private ConcurrentHashMap<Integer, Boolean> allSessions = new ConcurrentHashMap<>();

    public void initData() {
        // The adapter is created first so the view holds it before any row exists; readPreferences
        // then loads A_language and B_language, which initFilePath and initASRAndTrans need.
        initAdapter();
        readPreferences();
        initFilePath();
        mModel.initASRAndTrans(A_language);

        // The call center button is only managed on devices whose type is 0.
        if (Device.build().getDeviceType() == 0) {
            initCallCenter();
        }
    }

    /**
     * Creates a fresh list each call, so any earlier rows are dropped from the adapter.
     */
    private void initAdapter() {
        list = new ArrayList<>();
        adapter = new MessageAdapter(mContext, list);
        mView.setAdapter(adapter);

        adapter.setListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks that ButtonUtils reports as repeated within 500 on the same view id are
                // ignored.
                if (ButtonUtils.isFastDoubleClick(view.getId(), 500)) return;
                replay(position);
            }
        });
    }


    public ConPresenter(ConvContract.IConModel model, ConvContract.IConView iConView, Context context) {
        super(model, iConView);
        this.mContext = context;

        timeOutManager = new TimeOutManager(context);
        // A timed-out session only produces a failure message while the loading indicator is
        // visible, which is the case after stopRecord(true).
        timeOutManager.setmCallback(new TimeOutManager.ICallback() {
            @Override
            public void onTimeOut(int sessionId) {
                Logger.i(mContext.getString(R.string.asr_fail));
                if (mView.isLoadingShow()) {
                    mView.showMessage(context.getString(R.string.asr_fail));
                    mView.hideLoading();
                }
            }
        });
        // Paired with unRegisterScreen in onDestroy.
        registerScreen();
    }


    /**
     * Also called by changeAOrB to show the swapped languages.
     */
    public void readPreferences() {
        A_language = mModel.getALanguage();
        B_language = mModel.getBLanguage();
        mView.showALanguage(A_language);
        mView.showBLanguage(B_language);

        if (Device.build().getDeviceType() == 0) {
            initCallCenter();
        }
    }

    /**
     * Built once from generated prefixes and each side's recognition language code, as prefix +
     * "_" + code + suffix; changeAOrB does not call this, so the names keep the languages read
     * when initData ran.
     */
    private void initFilePath() {
        String org_filename_prefix = FileUtils.generateConAFileName();
        txt_org_filepath = org_filename_prefix + "_" + A_language.getRecognition().getLanguage() + Constants.txt_suffix;
        file_org_filpath = org_filename_prefix + "_" + A_language.getRecognition().getLanguage() + Constants.audio_suffix;

        String tran_filename_prefix = FileUtils.generateConBFileName();
        txt_trans_filepath = tran_filename_prefix + "_" + B_language.getRecognition().getLanguage() + Constants.txt_suffix;
        file_trans_filepath = tran_filename_prefix + "_" + B_language.getRecognition().getLanguage() + Constants.trans_audio_suffix;

    }

    /**
     * Shows the button only when exactly one side is Mandarin: A Mandarin with B English shows it,
     * while both Mandarin or neither Mandarin hides it.
     */
    private void initCallCenter() {
        boolean showCallCenter = true;
        //智能语音对讲
        if ((A_language.getId() != Constants.MANDARIN_LANG_ID) && (B_language.getId() != Constants.MANDARIN_LANG_ID)) {
            showCallCenter = false;
        }
        if (A_language.getId() == Constants.MANDARIN_LANG_ID && B_language.getId() == Constants.MANDARIN_LANG_ID) {
            showCallCenter = false;
        }

        if (showCallCenter) {
            mView.showCallCenter();
        } else {
            mView.hideCallCenter();
        }
    }

    /**
     * The chosen language only serves as a guard and is not put into the intent; the jump happens
     * whenever at least one side is Mandarin, including when both are.
     */
    public void jump2CallCenter() {
        Language language = null;
        if (A_language != null && A_language.getId() == Constants.MANDARIN_LANG_ID) {
            language = B_language;
        }
        if (B_language != null && B_language.getId() == Constants.MANDARIN_LANG_ID) {
            language = A_language;
        }
        if (language == null) return;
        stopAllPlay();
        Intent intent = new Intent(Constants.ACTION_CALLCENTER);
        mView.launchActivity(intent);
    }


    /**
     * 向翻译和识别服务传参数
     */
    public void switchALanguage() {
        // A press on side A needs a network connection; the session id is fetched after
        // resetRecordParams so addTask can read the currLanguage it has just set.
        if (NetworkUtils.INSTANCE.hasNetwork(mContext)) {
            resetRecordParams(true);
            // Every press takes a new id, even while a recording is already running, so later
            // events are matched to this press only.
            sessionId = mModel.getSessionId();
            addTask(true);
        } else {
            mView.showMessage(mContext.getString(R.string.network_error));
        }
    }

    /**
     * Same flow as switchALanguage, for the user's own side.
     */
    void switchBLanguage() {
        if (NetworkUtils.INSTANCE.hasNetwork(mContext)) {
            resetRecordParams(false);
            sessionId = mModel.getSessionId();
            addTask(false);
        } else {
            mView.showMessage(mContext.getString(R.string.network_error));
        }
    }


    /**
     * 添加超时任务
     *
     * @param isKeyA
     */
    private void addTask(boolean isKeyA) {
        // The target is the side opposite currLanguage; a null currLanguage or one matching
        // neither side's id gives A_language as the target.
        ChatRequest request = new ChatRequest();
        request.setSrcLanguage(currLanguage);
        if (currLanguage != null && currLanguage.getId() == A_language.getId()) {
            request.setTransLanguage(B_language);
        } else {
            request.setTransLanguage(A_language);
        }
        request.setSessionId(sessionId);
        //区别A\B
        request.setKeyA(isKeyA);
        timeOutManager.addTask(request);

    }

    /**
     * A、B语言互换：交换两种语言，存入语言历史并显示
     */
    public void changeAOrB() {
        // Both ids are read from the fields before either save, and the fields only change in
        // readPreferences, so the swap does not overwrite itself.
        saveALanguage(B_language.getId());
        saveBLanguage(A_language.getId());
        readPreferences();
    }

    /**
     * 设置合作伙伴语言
     */
    public void settingALanguage() {
        // Stops the model's recording and the animation directly, without the countdown and
        // loading handling of stopRecord.
        if (isRecording) {
            mModel.stopRecord(false);
            mView.stopRecordAnim();
        }
        stopAllPlay();
        Intent intent = new Intent(mContext, LanguageChoiceActivty.class);
        // The cast holds because getLanguagesId always builds an ArrayList.
        intent.putIntegerArrayListExtra("HistoryLangId", (ArrayList<Integer>) getLanguagesId(LangHistoryHelper.getInstance(mContext).getHistoryALangList()));
        intent.putExtra("CheckedLangId", A_language.getId());
        // Device type 2 also passes an exclusion flag and the other side's id to the chooser.
        if (Device.build().getDeviceType() == 2) {
            intent.putExtra("exclusion", true);
            intent.putExtra("entherLangId", B_language.getId());
        }
        // The chosen language comes back through the activity result with this request code.
        mView.launchActivityForResult(intent, ConvSingleActivity.REQUEST_CODE_ALANGUAGE);
    }

    /**
     * 停止所有声音，包括语音合成以及播放
     */
    public void stopAllPlay() {
        // Clears the row play flags first, then stops cached playback and synthesis speech.
        stopItemPlayAnim();
        stopPlayback();
        stopTTS();
    }

    /**
     * Only rows still flagged as playing are reset and redrawn.
     */
    private void stopItemPlayAnim() {
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                MessageBean bean = adapter.getItem(i);
                if (bean != null && bean.isPlaying()) {
                    bean.setPlaying(false);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * 获取LanguageId
     * 
     * @param list
     * @return
     */
    private List<Integer> getLanguagesId(List<LangSelHistoryEntity> list) {
        // A null or empty history gives an empty list.
        List<Integer> result = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                int languageId = list.get(i).getLang_id();
                result.add(languageId);
                Logger.i("languageId:" + list.get(i).getLang_id());
            }
        }
        return result;
    }

    /**
     * 设置自己语言
     */
    public void settingBLanguage() {
        if (isRecording) {
            mModel.stopRecord(false);
            mView.stopRecordAnim();
        }
        stopAllPlay();
        Intent intent = new Intent(mContext, LanguageChoiceActivty.class);
        intent.putIntegerArrayListExtra("HistoryLangId", (ArrayList<Integer>) getLanguagesId(LangHistoryHelper.getInstance(mContext).getHistoryBLangList()));
        intent.putExtra("CheckedLangId", B_language.getId());
        if (Device.build().getDeviceType() == 2) {
            intent.putExtra("exclusion", true);
            intent.putExtra("entherLangId", A_language.getId());
        }
        mView.launchActivityForResult(intent, ConvSingleActivity.REQUEST_CODE_BLANGUAGE);
    }

    /**
     * Only acts while recording; if no translation has started for the current session, the
     * countdown begins, and the loading indicator is shown only when asked.
     */
    public void stopRecord(boolean showLoading) {
        if (isRecording) {
            if (!getValueFromAllSessions(sessionId)) {
                timeOutManager.executeTask(sessionId, TIME_OUT);
                // isRecording is still true here because stopAudioRecorder runs after this block.
                if (showLoading && isRecording) {
                    mView.showLoading();
                }
            }
            // Clearing currLanguage makes the next press call startShortSTT again.
            currLanguage = null;
            mView.stopRecordAnim();
            stopAudioRecorder();
        }
    }

    private void stopAudioRecorder() {
        if (isRecording) {
            // The flag is cleared before the model is told to stop.
            isRecording = false;
            mModel.stopRecord(false);
        }
    }

    private void resetRecordParams(boolean ALanguageRecord) {
        // A pending location change restarts recognition first; switchASRLanguage may then restart
        // it again if currLanguage is null.
        checkLocationChange(ALanguageRecord);
        switchASRLanguage(ALanguageRecord);
        //计时器处于关闭状态以及要开启录音
        if (!isRecording && !isTimerOut) {
            mModel.startRecord();
            initRecordData();

        }

    }

    private void initRecordData() {
        isRecording = true;
        mView.showRecordAnim();
        // Any playing audio is stopped when a recording starts, and the storage check is run
        // again.
        stopAllPlay();

        initNeedSaveFile();
    }

    private void initNeedSaveFile() {
        // Checks storage off the main thread; until it finishes, needSaveFile keeps its previous
        // value.
        new Thread() {
            @Override
            public void run() {
                if (!NormalUtils.hasCapacity(mContext)) {
                    mView.showMessage(mContext.getString(R.string.conv_no_cap));
                    needSaveFile = false;
                } else {
                    needSaveFile = true;
                }
            }
        }.start();

    }


    public void saveALanguage(int languageId) {
        mModel.setALanguage(languageId);
    }


    public void saveBLanguage(int languageId) {
        mModel.setBLanguage(languageId);
    }

    private void stopPlayback() {
        mModel.stopPlayCacheAudio();
    }


    /**
     * Restarts recognition only when the side changes or no language is set: with currLanguage at
     * A, a second A press does nothing, while a B press calls startShortSTT(B_language).
     */
    private void switchASRLanguage(Boolean ALanguage) {
        if (currLanguage != null) {
            if (ALanguage) {
                if (currLanguage.getId() != A_language.getId()) {
                    Logger.d("switch language to:" + A_language.toString());
                    mModel.startShortSTT(A_language);
                    currLanguage = A_language;
                }
            } else {
                if (currLanguage.getId() != B_language.getId()) {
                    Logger.d("switch language to:" + B_language.toString());
                    mModel.startShortSTT(B_language);
                    currLanguage = B_language;
                }
            }

        } else {
            if (ALanguage) {
                mModel.startShortSTT(A_language);
                currLanguage = A_language;
                Logger.d("switch language to:" + A_language.toString());
            } else {
                mModel.startShortSTT(B_language);
                currLanguage = B_language;
                Logger.d("switch language to:" + B_language.toString());
            }

        }
    }


    /**
     * 判断语言识别格式切换
     *
     * @param ALanguage
     */
    private void checkLocationChange(boolean ALanguage) {
        // One restart per location change, in the language of the pressed side.
        if (isLocationChange) {
            if (ALanguage) {
                mModel.startShortSTT(A_language);

            } else {
                mModel.startShortSTT(B_language);
            }
            isLocationChange = false;
        }
    }

    /**
     * 停止语音合成
     */
    public void stopTTS() {
        mModel.stopTTS();
    }


    /**
     * 移除当前会话任务
     */
    public void removeQueue() {
        // Only the task of the current sessionId is dropped.
        timeOutManager.remove(sessionId);
    }

    /**
     * 重新播放远程合成音
     *
     * @param position
     */
    void replay(int position) {
        // Replays through startTTS with key position + 1 and no file path, so it relies on the
        // path cached for that row.
        Language language = list.get(position).getTransLanguage();
        if (language != null) {
            Logger.i("replay language:" + language.toString());
        } else {
            Logger.i("replay language is null");
        }
        stopAllPlay();
        startTTS(position + 1, list.get(position).getTransMessage(), null, language, needSaveFile, list.get(position).getSessionId());
        // Starts the view's play animation right after the replay request.
        mView.startPlayAnim();
    }


    /**
     * The check prevents a second registration when onStart repeats.
     */
    public void onStart() {
        //观察者注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //观察者卸载
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }


    @Override
    public void onDestroy() {
        // Releases the screen receiver from the constructor and drops all pending timeout tasks.
        super.onDestroy();
        unRegisterScreen();
        if (timeOutManager != null) {
            timeOutManager.clear();
        }
    }

    /**
     * 处理语音识别，翻译服务发送过来的事件
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConvEvente(EventMessage msg) {
        // Every branch works on the current sessionId field, not on an id carried by the event.
        if (msg.getMsgcode().equals(EventMessage.MSGCODE_ASR)) {
            parseASResult((RecognitionResult) msg.getContent());

        } else if (msg.getMsgcode().equals("msg_trans")) {
            // A pending task means a reply is awaited: its request is used, the loading indicator
            // hidden and the task removed. If the task has already gone but a translation was
            // started, the request passed is null, and parseTransResult ignores it.
            if (timeOutManager.contains(sessionId)) {
                ChatRequest convRequest = getConvRequest(sessionId);
                parseTransResult((TransRespone) msg.getContent(), convRequest);
                mView.hideLoading();
                timeOutManager.remove(sessionId);
            } else if (getValueFromAllSessions(sessionId)) {
                parseTransResult((TransRespone) msg.getContent(), null);
            }
        } else if ("msg_sttcomplete".equals(msg.getMsgcode())) {
            // The content is the finished audio path; its extension is swapped for .wav, so
            // "/x/a.mp3" gives "/x/a.wav", which matches the value stored earlier.
            String dstfilepath = (String) msg.getContent();
            String tempString = dstfilepath.substring(0, dstfilepath.lastIndexOf(".")) + ".wav";
            if (needSaveFile) {
                int key = NormalUtils.compare(cacheTTSparse, tempString);
                // -1 means no cached entry matched, so the cache is left as is.
                if (key != -1) {
                    cacheTTSparse.put(key, dstfilepath);
                }
            }
            // Checks storage again after every completed synthesis file.
            initNeedSaveFile();
        } else if (EventMessage.MSGCODE_ASR_NETWORERROR.equals(msg.getMsgcode())) {
            
        } else if (EventMessage.MSGCODE_LOCATION_CHANGE.equals(msg.getMsgcode())) {
            isLocationChange = true;
        } else if (EventMessage.MSGCODE_CLOUD_FAIL.equals(msg.getMsgcode())) {
            // A cloud failure ends the current session at once rather than waiting for the
            // countdown.
            mView.hideLoading();
            mView.showMessage(mContext.getString(R.string.asr_fail));
            if (timeOutManager.contains(sessionId)) {
                timeOutManager.remove(sessionId);
            }
        } else if (String.valueOf(10118).equals(msg.getMsgcode())) {
            // The request is null if the task is already gone, and parseNoDataError then does
            // nothing.
            ChatRequest request = getConvRequest(sessionId);
            parseNoDataError(request);

        }
    }

    /**
     * 语音合成事件
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSynthesisEvent(EventMessage msg) {
        if (EventMessage.MSGCODE_TTS_SPEAK_START.equals(msg.getMsgcode())) {
            // The event content is the session id of the row being spoken.
            int sesionId = (int) msg.getContent();
            setPlaying(sesionId, true);
        } else if (EventMessage.MSGCODE_TTS_SPEAK_STOP.equals(msg.getMsgcode())) {
            int sesionId = (int) msg.getContent();
            setPlaying(sesionId, false);
        }
    }

    /**
     * Rows before the first row with a matching session are cleared, and the loop stops there. For
     * sessions [5, 6, 7] and a start event for 6, row 5 is cleared, row 6 is flagged and row 7 is
     * left untouched.
     */
    private void setPlaying(int sessionId, boolean playing) {
        int count = list == null ? 0 : list.size();
        if (count > 0) {
            boolean refresh = false;
            for (int i = 0; i < count; i++) {
                MessageBean bean = list.get(i);
                if (bean != null) {
                    if (bean.getSessionId() == sessionId) {
                        refresh = true;
                        Logger.i("playingSessionId：" + sessionId);
                        bean.setPlaying(playing);
                        break;
                    } else {
                        bean.setPlaying(false);
                    }
                }
            }
            // Redraws only when a row matched.
            if (refresh) {
                adapter.notifyDataSetChanged();
            }
        } else {
            return;
        }
    }


    private void parseNoDataError(ChatRequest request) {
        if (request != null) {
            // An A-side request while a key is still held restarts streaming recognition and keeps
            // gathering text into the same request.
            if (request.isKeyA() && mView.getKeyStatu() != ConvModel.Key_Statu.NONE) {
                mModel.restartConvStreamASR();
            } else {
                // Otherwise the gathered text is translated, or the session is closed if there is
                // none.
                String msg = request.getMsg_asr();
                if (!TextUtils.isEmpty(msg)) {
                    translate(msg, request.getSrcLanguage(), request.getTransLanguage());
                } else {
                    mView.hideLoading();
                    timeOutManager.remove(sessionId);
                }
            }
        }
    }

    /**
     * Replaced by mModel.getSessionId on each press; the handlers compare every event with this
     * value.
     */
    int sessionId = 256;


    /**
     * 处理语音识别结果
     *
     * @param data
     */
    private void parseASResult(RecognitionResult data) {
        // Each result is appended to the pending request, so partial results build up the whole
        // sentence.
        addAsrResultToConvRequest(sessionId, data.getText());
        Logger.d(" asrisLast:" + data.getLast());
        if (data.getLast()) {
            ChatRequest convRequest = getConvRequest(sessionId);
            Logger.d(String.valueOf(convRequest));
            if (convRequest != null) {
                // If the same key is still held in streaming mode, the last flag only ends one
                // stream: recognition restarts and text keeps gathering. A released key, or the
                // other key, leads to translation.
                if (convRequest.isKeyA() && mView.getKeyStatu() == ConvModel.Key_Statu.KEY_A) {
                    if (mModel.getSTTMode() == ConvService.STTMode.MODE_STREAM_CONV) {
                        Logger.d("语音识别流模式，返回islast为true，重新拉起语音识别");
                        mModel.restartConvStreamASR();
                    } else {
                        params2Trans(convRequest, data);
                    }
                } else if (!convRequest.isKeyA() && mView.getKeyStatu() == ConvModel.Key_Statu.KEY_B) {
                    if (mModel.getSTTMode() == ConvService.STTMode.MODE_STREAM_CONV) {
                        Logger.d("语音识别流模式，返回islast为true，重新拉起语音识别");
                        mModel.restartConvStreamASR();
                    } else {
                        params2Trans(convRequest, data);
                    }
                } else {
                    params2Trans(convRequest, data);
                }
            } else {
                Logger.d("convRequest is null,can not translate");
            }
        }
    }

    private void params2Trans(ChatRequest convRequest, RecognitionResult data) {
        // Translates the gathered text rather than only the last piece; the target is the side
        // opposite the recognized language, or null if it matches neither.
        String resultMsg = convRequest.getMsg_asr();
        Language tranLanguage = null;
        if (data.getLanguage().getId() == A_language.getId()) {
            tranLanguage = B_language;
        } else if (data.getLanguage().getId() == B_language.getId()) {
            tranLanguage = A_language;
        }
        asrToTrans(data, resultMsg, tranLanguage);
    }

    private void asrToTrans(RecognitionResult result, String localMsg, Language tranLanguage) {
        Logger.d("translate params:sessionId:" + result.getSession() + " conv stt result:" + result.getText().toString() + " localMsg:" + localMsg);
        if (!TextUtils.isEmpty(localMsg)) {
            translate(result, localMsg, tranLanguage);
            // Marking the session stops stopRecord from starting a countdown, and lets a late
            // reply be recognized in onConvEvente.
            putValueToAllSessions(sessionId, true);
        } else {
            // Empty gathered text closes the session without translating.
            mView.hideLoading();
            timeOutManager.remove(sessionId);

        }
    }


    private void translate(RecognitionResult result, String localMsg, Language tranLanguage) {
        // The result's text is replaced with the gathered text before the request is built.
        result.setText(localMsg);
        TransRequest transRequest = new TransRequest(sessionId,
                result.getLanguage(), tranLanguage, result.getText(), "");
        mModel.startTrans(transRequest);

        if (needSaveFile) {
            FileUtils.writeStringToFile(FileUtils.getDocumentPath(txt_org_filepath), localMsg, true);
        }
    }


    /**
     * Used by the no-data path, where only the stored request is available.
     */
    private void translate(String localMsg, Language localLang, Language tranLanguage) {
        TransRequest transRequest = new TransRequest(sessionId,
                localLang, tranLanguage, localMsg, "");
        mModel.startTrans(transRequest);

        if (needSaveFile) {
            FileUtils.writeStringToFile(FileUtils.getDocumentPath(txt_org_filepath), localMsg, true);
        }
    }

    /**
     * Pieces are joined without a separator, so "hello" then " world" gives "hello world"; results
     * for a session with no pending task are dropped.
     */
    private void addAsrResultToConvRequest(int sessionId, String msg) {
        if (timeOutManager.contains(sessionId)) {
            ChatRequest convRequest = timeOutManager.getConvRequest(sessionId);
            if (convRequest.getMsg_asr() == null) {
                convRequest.setMsg_asr(msg);
            } else {
                String message = convRequest.getMsg_asr() + msg;
                convRequest.setMsg_asr(message);
            }
            timeOutManager.updateConvRequest(sessionId, convRequest);
        }
    }

    /**
     * Returns null when the task has timed out or been removed.
     */
    private ChatRequest getConvRequest(int sessionId) {
        ChatRequest convRequest = null;
        if (timeOutManager.contains(sessionId)) {
            convRequest = timeOutManager.getConvRequest(sessionId);
        }
        return convRequest;
    }


    /**
     * 解析翻译结果，解析成功则 播放合成音，更新listview
     *
     * @param transData
     * @param convRequest
     */
    private void parseTransResult(TransRespone transData, ChatRequest convRequest) {
        if (transData != null && convRequest != null) {
            // When the two sides differ, the reply's source language picks the side; a source that
            // matches neither side adds nothing.
            if (A_language.getId() != B_language.getId()) {
                if (transData.getSrcLang().getId() == A_language.getId()) {
                    String msg_A_remote = transData.getText();
                    String msg_A_local = convRequest.getMsg_asr();
                    transToSynthesis(true, msg_A_local, msg_A_remote, convRequest.getSrcLanguage(), convRequest.getTransLanguage(), convRequest.getSessionId());
                } else if (transData.getSrcLang().getId() == B_language.getId()) {
                    String msg_B_remote = transData.getText();
                    String msg_B_local = convRequest.getMsg_asr();
                    transToSynthesis(false, msg_B_local, msg_B_remote, convRequest.getSrcLanguage(), convRequest.getTransLanguage(), convRequest.getSessionId());
                }
            } else {
                if (convRequest == null) return;
                if (convRequest.isKeyA()) {
                    String msg_A_remote = transData.getText();
                    String msg_A_local = convRequest.getMsg_asr();
                    transToSynthesis(true, msg_A_local, msg_A_remote, convRequest.getSrcLanguage(), convRequest.getTransLanguage(), convRequest.getSessionId());
                } else {
                    String msg_B_remote = transData.getText();
                    String msg_B_local = convRequest.getMsg_asr();
                    transToSynthesis(false, msg_B_local, msg_B_remote, convRequest.getSrcLanguage(), convRequest.getTransLanguage(), convRequest.getSessionId());
                }
            }
        }
    }

    /**
     * 创建实体，名称，语种以及合成路径 更新view，播放合成音
     *
     * @param isMy
     * @param localMsg
     * @param transMsg
     * @param localLanguage
     * @param remoteLanguage
     * @param sessionId
     */
    private void transToSynthesis(boolean isMy, String localMsg, String transMsg, Language localLanguage, Language remoteLanguage, int sessionId) {
        // A row is added only when both the recognized and the translated text are non-empty.
        if (!TextUtils.isEmpty(localMsg) && !TextUtils.isEmpty(transMsg)) {
            notifyAdapter(MessageBean.createBean(mContext, isMy, localLanguage, remoteLanguage, localMsg, transMsg, sessionId));

            // The translated text, like the original, is appended only while needSaveFile holds.
            if (needSaveFile) {
                FileUtils.writeStringToFile(FileUtils.getDocumentPath(txt_trans_filepath),
                        transMsg, true);
            }
            //播放
            file_trans_filepath = FileUtils.generateFileName() + "_" + remoteLanguage.getRecognition().getLanguage() + Constants.audio_suffix;
            startTTS(adapter.getItemCount(), transMsg, file_trans_filepath, remoteLanguage, needSaveFile, sessionId);
        } else {
            Logger.d(" stt result or translate result is null");
        }
    }

    private void notifyAdapter(MessageBean bean) {
        // The row is always appended at the end and the whole list is redrawn.
        list.add(bean);
        adapter.notifyItemChanged(list.size(), bean);
        adapter.notifyDataSetChanged();
        mView.refresh();
    }

    /**
     * ListView Item 播放合成音
     *
     * @param position
     * @param value
     * @param file_dst
     * @param language
     * @param needSaveFile
     * @param sessionId
     */
    public void startTTS(int position, String value, String file_dst, Language language, boolean needSaveFile, int sessionId) {
        // A cached path whose file exists is played directly; a cached path whose file is missing
        // is synthesized again at that path; without a cache entry, the temp path is stored for
        // the position first.
        if (cacheTTSparse.get(position) != null) {
            file_dst = cacheTTSparse.get(position);
            if (file_dst != null) {
                File file = new File(file_dst);
                if (file.exists()) {
                    mModel.playCacheAudio(file_dst, sessionId);
                } else {
                    startSynthesis(file_dst, needSaveFile, sessionId, value, language);
                }
            }
        } else {
            cacheTTSparse.put(position, FileUtils.getConvTempPath(file_dst));
            startSynthesis(file_dst, needSaveFile, sessionId, value, language);
        }
    }

    private void startSynthesis(String file_dst, boolean needSaveFile, int sessionId, String value, Language language) {
        // In the background the text is only synthesized; in the foreground without saving it is
        // only spoken; otherwise the default type, MSG_SPEAK_SYNTHESIS, is kept.
        String dstpath = FileUtils.getConvTempPath(file_dst);
        SynthRequestEntity.Synthesis_Type type = SynthRequestEntity.Synthesis_Type.MSG_SPEAK_SYNTHESIS;

        if (!DeviceUtils.isForeground(mContext, ConvSingleActivity.class.getName())) {
            //处于后台
            type = SynthRequestEntity.Synthesis_Type.MSG_SYNTHESIS_ONLY;
        } else if (!needSaveFile) {
            //不保存，仅播放
            type = SynthRequestEntity.Synthesis_Type.MSG_SPEAK_ONLY;
        }
        SynthRequestEntity entity = new SynthRequestEntity();
        entity.setSessionId(sessionId);
        entity.setDstFilePath(dstpath);
        entity.setValue(value);
        entity.setType(type);
        entity.setLanguage(language);
        mModel.startSynthesis(entity);
    }


    // 注册屏幕开关广播
    private void registerScreen() {
        // Listens for screen on and screen off; only screen off is acted on.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    // 反注册屏幕开关广播
    private void unRegisterScreen() {
        mContext.unregisterReceiver(mScreenReceiver);
    }

    private final BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Turning the screen off stops every sound and clears the row play flags.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                stopAllPlay();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            }
        }
    };

    /**
     * 判断历史集合中是否存在该session
     *
     * @param sessionId
     * @return
     */
    public boolean hasHistorySession(int sessionId) {
        // True for any session ever recorded, whatever its stored value.
        return allSessions.containsKey(sessionId);
    }

    /**
     * 根据key获取当前sessionid的回传值
     *
     * @param sessionId
     * @return
     */
    public boolean getValueFromAllSessions(int sessionId) {
        // Unknown sessions read as false.
        if (allSessions.containsKey(sessionId)) {
            return allSessions.get(sessionId);
        }
        return false;
    }

    /**
     * 将key-value填充到历史集合中
     *
     * @param sessionId
     * @param isSucceed
     */
    public void putValueToAllSessions(int sessionId, boolean isSucceed) {
        // Overwrites any earlier value for the same session.
        allSessions.put(sessionId, isSucceed);
    }
}
