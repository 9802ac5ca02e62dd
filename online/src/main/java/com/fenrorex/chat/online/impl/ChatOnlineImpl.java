/*
 * Connects the IChat interface to an online recognition, translation and synthesis service.
 * Starting recognition registers a ChatRequest with a TimeOutManager under the service's current
 * session id. Recognition replies add their text to that request and trigger a translation.
 * Translation replies become TranslateResults, which can be saved to a database and passed on to
 * speech synthesis and playback. Every outcome goes through the callback held by the property
 * object. The busy flags, the shared sessionId field and the timeout manager's requests tie these
 * steps together, and a reply whose session has no registered request is only logged.
 */
package com.fenrorex.chat.online.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.bpush.util.thread.ExecutorManager;
import com.fenrorex.chat.common.entity.ChatRequest;
import com.fenrorex.chat.common.entity.SynthRequestEntity;
import com.fenrorex.chat.common.entity.TranslateResult;
import com.fenrorex.chat.common.inter.IChat;
import com.fenrorex.chat.common.util.Player;
import com.fenrorex.chat.common.util.TimeOutManager;
import com.fenrorex.chat.online.ChatOnlineConstants;
import com.fenrorex.chat.online.db.ChatOnlineSavemsgHelper;
import com.fenrorex.chat.online.entity.ChatOnlineSaveMsgEntity;
import com.fenrorex.chat.online.inter.IChatOnlineCallback;
import com.fenrorex.chat.online.model.ChatOnlineModel;
import com.fenrorex.chat.online.service.ChatOnlineService;
import com.fenrorex.chat.online.service.IServiceCallback;
import com.fenrorex.chat.online.utils.ChatOnlineUtils;
import com.fenrorex.chat.online.utils.FileUtils;
import com.fenrorex.chat.online.utils.NetWorkUtils;
import com.fenrorex.logger.Logger;
import com.fenrorex.model.ai.recognizer.InterimResult;
import com.fenrorex.model.ai.recognizer.RecognizerReply;
import com.fenrorex.model.ai.synthesis.SynthesisReply;
import com.fenrorex.model.ai.translate.TranslateReply;
import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.entity.translate.TransRequest;
import com.fenrorex.universal.player.IPlayerCallback;
import com.fenrorex.universal.utils.ConfigUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ************************************************
 *
 * @desc: chat online 实现类
 * ************************************************
 */
public class ChatOnlineImpl implements IChat {
    private Context mContext;
    private ChatOnlineService service;
    private ChatOnlineModel.ChatOnlineProperty property;
    private Player player;
    private boolean isRecognitioning = false;
    private boolean isTranslating = false;
    private Language currLanguage;
    private boolean isTimerOut = false;
    private TimeOutManager timeOutManager;
    /**
     * Holds true for each session whose recognition text was sent for translation.
     * onTranslateResult checks it when the timeout manager no longer holds the session.
     */
    private ConcurrentHashMap<Integer, Boolean> allSessions = new ConcurrentHashMap<>(); //保持sessionId
    /**
     * Keys are synthesis session numbers or translation result ids, and values are audio paths. A
     * key first gets the temporary path from FileUtils.getConvTempPath, which onSynthesisResult
     * replaces with the final audio path when it finds a match.
     */
    private LongSparseArray<String>cacheTTSparse = new LongSparseArray<>();
    /**
     * Last session registered with the timeout manager. The service callbacks below read this
     * field, not the session carried by a reply.
     */
    private int sessionId;
    private ChatOnlineSavemsgHelper dbHelper;

    public ChatOnlineImpl(Context context, ChatOnlineModel.ChatOnlineProperty property) {
        mContext = context;
        this.property = property;
        service = new ChatOnlineService(context);
        // The recognizer is created before the callback is attached, so the service exists before
        // any event can be reported.
        service.createRecognitiong();
        service.setCallback(new ChatOnlineServiceCallback());
        dbHelper = new ChatOnlineSavemsgHelper(mContext);
        timeOutManager = new TimeOutManager(context);
        // On timeout, recognition error 5015 is reported while no translation is pending;
        // otherwise translate error 52001 is reported with the service's current session. Both
        // busy flags are then cleared so a new recognition can start.
        timeOutManager.setmCallback(new TimeOutManager.ICallback() {
            @Override
            public void onTimeOut(int sessionId) {
                Logger.e("onTimeOut:" + sessionId);
                if (property != null && property.getCallback() != null) {
                    if(!isTranslating)
                    property.getCallback().onRecognitionError(5015);
                    else  {
                        property.getCallback().onTranslateError(52001,service.getSessionId());
                    }
                }
                isRecognitioning = false;
                isTranslating=false;
            }
        });
        initPlay();
    }

    private void initPlay() {
        player = new Player();
        // Start and finish of playback are forwarded to the chat callback. Player failures are not
        // forwarded.
        player.setCallback(new IPlayerCallback() {
            @Override
            public void onPlayerStarted(int session) {
                if (property != null && property.getCallback() != null) {
                    property.getCallback().onSynthesisSpeakStart(session);
                }
            }

            @Override
            public void onPlayerFinished(int session) {
                if (property != null && property.getCallback() != null) {
                    property.getCallback().onSynthesisSpeakFinish(session);
                }
            }

            @Override
            public void onPlayerFailure(int session, int errorCode) {
            }
        });
    }

    @Override
    public boolean isRecogntionOrTranslate() {
        return isTranslating || isRecognitioning;
    }

    @Override
    public void startRecognition(Language laguage) {
        recognition(laguage);
    }

    /**
     * Steps run in a fixed order: network check, then parameter check, then the language decision.
     * With no network, only onNoNetwork is reported and no state changes.
     */
    private void recognition(Language laguage) {
        if (NetWorkUtils.isNetworkAvailable(mContext)) {
            // On success the check also stops recognition, translation, synthesis and playback and
            // marks recognition as running. A failed check leaves the current activity untouched.
            if (checkRecognitionParams()) {
                if (currLanguage != null) {
                    if (currLanguage.getId() != laguage.getId()) {
                        service.startRecognition(laguage);
                        Logger.d("switch language to:" + laguage.toString());
                        currLanguage = laguage;
                        addTimeOutManager();
                    } else {
                        Logger.d("recognition is already start,currLanguage = " + currLanguage.toString());
                    }
                } else {
                    service.startRecognition(laguage);
                    Logger.d("switch language to:" + property.getALanguage().toString());
                    // currLanguage must be set before addTimeOutManager, because that method reads
                    // it to pick the source and target languages.
                    currLanguage = laguage;
                    addTimeOutManager();
                }
            } else {
                Logger.e("checkRecognitionParams is false,not start recognition");
            }
        } else {
            Logger.e("network is unavailable ,not start recognition");
            if (property != null && property.getCallback() != null) {
                property.getCallback().onNoNetwork();
            }
        }
    }

    /**
     * Builds the request that tracks one recognition session. If the language being recognized is
     * the A key's, the target is B and keyA is true; otherwise the target is A. For example, with
     * A English and B French, recognizing French gives target English and keyA false. The session
     * comes from the service and is kept in sessionId so later callbacks can find this request.
     */
    private void addTimeOutManager() {
        if (timeOutManager == null) {
            timeOutManager = new TimeOutManager(mContext);
        }
        ChatRequest request = new ChatRequest();
        request.setSrcLanguage(currLanguage);
        if (currLanguage != null && currLanguage.getId() == property.getALanguage().getId()) { //目前A键的语言识别为当前语言，则转译的语言为B键语言
            request.setTransLanguage(property.getBLanguage());
            request.setKeyA(true);
        } else {
            request.setTransLanguage(property.getALanguage());
            request.setKeyA(false);
        }
        sessionId = service.getSessionId();
        request.setSessionId(sessionId);
        timeOutManager.addTask(request);


    }
    /**
     * Registers a standalone translation. The TransRequest's session is pushed into the service
     * and the field so both agree. The translateSingle flag makes createTranslateResult mark the
     * result as A and makes onTranslateResult skip synthesis.
     */
    private void addTranslateTimeOutManager(TransRequest trans){
        if(timeOutManager==null)
            timeOutManager = new TimeOutManager(mContext);
        ChatRequest request = new ChatRequest();
        request.setSrcLanguage(trans.getSrcLang());
        request.setTransLanguage(trans.getDstLang());
        sessionId = trans.getSession();
        service.setSessionId(sessionId);
        request.setSessionId(sessionId);
        request.setTranslateSingle(true);
        timeOutManager.addTask(request);
    }

    /**
     * A missing A or B language throws instead of returning false. The method returns false when
     * recognition is already running or the timeout flag is set.
     */
    private boolean checkRecognitionParams() {
        if (property.getALanguage() == null) {
            throw new NullPointerException("ALanguage is null,can't startRecognition");
        }
        if (property.getBLanguage() == null) {
            throw new NullPointerException("BLanguage is null,can't startRecognition");
        }
        if (isRecognitioning) {
            Logger.w("is already recognition,can't start recognition");
            return false;
        }
        if (isTimerOut) {
            Logger.w("is already timeOut statu,can't start recognition");
            return false;
        }
        stopAllPlay();
        isRecognitioning = true;
        checkStorage();
        return true;
    }

    public void stopAllPlay() {
        Logger.i("stopAllPlay");
        stopRecognition();
        stopTranslate();
        stopSynthesis();
        stopPlay();
    }

    private void checkStorage() {
        // Runs on the dispatch thread and only reports onNoStorage. Recognition, already started
        // by then, is not stopped.
        ExecutorManager.INSTANCE.getDispatchThread().execute(new Runnable() {
            @Override
            public void run() {
                if(!ChatOnlineUtils.hasCapacity(mContext,false)) {
                    if(property!=null&&property.getCallback()!=null)
                        property.getCallback().onNoStorage();
                }
            }
        });
    }

    @Override
    public void stopPlay() {
        if (player != null)
            player.stopPlay();
    }

    @Override
    public void stopRecognition() {
        if (service != null) {
            // Clearing currLanguage means the next start always takes the first-start path in
            // recognition.
            currLanguage = null;
            isRecognitioning = false;
            service.stopRecognition();
        }

    }


    @Override
    public void switchALanguage(Language language) {

    }

    @Override
    public void switchBLanguage(Language language) {

    }

    @Override
    public void startTranslate(TransRequest transRequest) {
        if (service != null) {
            // No timeout task is added here. For translations started from recognition, the task
            // registered by addTimeOutManager is still present and is reused.
            isTranslating = true;
            service.startTrans(transRequest);
        }
    }
    @Override
    public void startTranslateSingle(TransRequest transRequest) {
        if (service != null) {
            isTranslating = true;
            service.startTrans(transRequest);
        }
        // The timeout task is registered after the request is handed to the service.
        addTranslateTimeOutManager(transRequest);
    }
    @Override
    public void stopTranslate() {

    }

    @Override
    public void startSynthesis(int session, String dstFilePath, Language language, String content) {
        SynthRequestEntity synthRequestEntity = new SynthRequestEntity();
        synthRequestEntity.setSessionId(session);
        synthRequestEntity.setLanguage(language);
        synthRequestEntity.setValue(content);
        synthRequestEntity.setDstFilePath(dstFilePath);
        synthRequestEntity.setType(SynthRequestEntity.Synthesis_Type.MSG_SPEAK_SYNTHESIS);
        service.startSynthesis(synthRequestEntity);
    }
    @Override
    public void startSynthesisSingle(int session, String dstFilePath, Language language, String content) {
        SynthRequestEntity synthRequestEntity = new SynthRequestEntity();
        synthRequestEntity.setSessionId(session);
        synthRequestEntity.setLanguage(language);
        synthRequestEntity.setValue(content);
        synthRequestEntity.setDstFilePath(dstFilePath);
        synthRequestEntity.setType(SynthRequestEntity.Synthesis_Type.MSG_SPEAK_SYNTHESIS);
        service.startSynthesis(synthRequestEntity);
        // Records the temporary path under the session so onSynthesisResult can swap in the final
        // path when the service reports it.
        cacheTTSparse.put(session,FileUtils.getConvTempPath(dstFilePath));
    }

    @Override
    public void stopSynthesis() {
        service.stopSynthesis();
    }

    @Override
    public void play(String filePath, int session) {
        // The player is recreated if missing, and an empty or null path plays nothing.
        if (player == null)
            initPlay();
        if (!TextUtils.isEmpty(filePath))
            player.playCacheAudio(filePath, session);
    }
    @Override
    public void onDestroy() {
        service.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }

    @Override
    public void setSession(long session) {
        if (service != null) {
            // The long session is narrowed to int, and the service keeps it as its current
            // session.
            service.setSessionId((int) session);
        }
    }

    public boolean hasHistorySession(int session) {
        return allSessions.containsKey(session);
    }

    /**
     * Returns false for a session that was never recorded.
     */
    public boolean getValueFromAllSessions(int session) {
        if (allSessions.containsKey(session)) {
            return allSessions.get(session);
        }
        return false;
    }

    public void putValueToAllSessions(int session, boolean isASR) {
        allSessions.put(session, isASR);
    }

    /**
     * Receives service events and drives each session from recognition to translation and then
     * synthesis, using the outer sessionId field as the key into the timeout manager.
     */
    class ChatOnlineServiceCallback implements IServiceCallback {

        @Override
        public void onRecognitionResult(RecognizerReply data) {
            // A null reply drops the session's timeout task without reporting anything. A non-null
            // reply clears the recognition flag before parsing.
            if (data != null) {
                isRecognitioning = false;
                parseASResult(data);
            } else {
                if (timeOutManager.contains(sessionId))
                    timeOutManager.remove(sessionId);
            }
        }

        @Override
        public void onRecognitionInterimResult(InterimResult data) {
            if (property != null) {
                IChatOnlineCallback callback = property.getCallback();
                if (callback != null)
                    callback.onRecognitionInterimResult(data);
            }
        }

        @Override
        public void onRecognitionEncodeFile(String filePath) {
        }

        @Override
        public void onRecognitionError(int errorCode) {
            if (property != null && property.getCallback() != null) {
                property.getCallback().onRecognitionError(errorCode);
            }
        }

        @Override
        public void onTranslateResult(TranslateReply data) {
            // Replies for sessions still tracked are routed by the request's flag: recognition
            // translations go through parseTransResult, which may synthesize, and single
            // translations are reported directly. Either way, the timeout task is then removed.
            if (data != null) {
                isTranslating = false;
                if (timeOutManager.contains(sessionId)) {
                    ChatRequest chatRequest = getConvRequest(sessionId);
                    if(chatRequest!=null&&!chatRequest.isTranslateSingle())
                    parseTransResult(data, chatRequest);
                    else if(chatRequest!=null) {
                        TranslateResult result = createTranslateResult(data,chatRequest);
                        if (property != null && property.getCallback() != null) {
                            property.getCallback().onTranslateResult(result);
                        }
                    }
                    timeOutManager.remove(sessionId);
                } else if (getValueFromAllSessions(sessionId)) {
                    parseTransResult(data, null);
                }
            }
        }

        @Override
        public void onTranslateError(int errorCode, int sessionId) {
            // Uses the session passed in with the error, not the field, both to remove the task
            // and to report.
            isTranslating = false;
            timeOutManager.remove(sessionId);
            if (property != null && property.getCallback() != null) {
                property.getCallback().onTranslateError(errorCode, sessionId);
            }
        }

        @Override
        public void onSynthesisResult(SynthesisReply data) {
            if (data != null) {
                Logger.d("SynthesisReply result:" + data.toString());
                String dstfilepath = data.getAudioPath();
                // The final path's extension is replaced with .wav before lookup, so "/a/b.mp3" is
                // searched as "/a/b.wav". compare returns -1 when no cached value matches, and the
                // entry is updated only on a match.
                String tepmFilePath = dstfilepath.substring(0,dstfilepath.lastIndexOf("."))+".wav";
                long key = ChatOnlineUtils.compare(cacheTTSparse,tepmFilePath);
                if(key!=-1)
                    cacheTTSparse.put(key,dstfilepath);
                if (property != null && property.getCallback() != null) {
                    property.getCallback().onSynthesisResult(data, dstfilepath);
                }
            }
        }

        @Override
        public void onSynthesisSpeakStart(int sessionId) {
            if (property != null && property.getCallback() != null) {
                property.getCallback().onSynthesisSpeakStart(sessionId);
            }
        }

        @Override
        public void onSynthesisSpeakFinish(int sessionId) {
            if (property != null && property.getCallback() != null) {
                property.getCallback().onSynthesisSpeakFinish(sessionId);
            }
        }

        @Override
        public void onSynthesisSpeakError(int errorCode, int sessionId) {
            if (property != null && property.getCallback() != null) {
                property.getCallback().onSynthesisSpeakError(errorCode, sessionId);
            }
        }

        private void parseASResult(RecognizerReply data) {
            // The reply text is appended first, so the request holds all text received for the
            // session. Without a registered request, the reply is only logged.
            addAsrResultToConvRequest(sessionId, data.getText());
            ChatRequest chatRequest = getConvRequest(sessionId);
            if (chatRequest != null) {
                Logger.d("ChatRequest:" + chatRequest.toString());
                if (property != null && property.getCallback() != null) {
                    // The raw reply is reported before translation starts.
                    property.getCallback().onRecognitionResult(data);
                    if (property.isSupportTranslate())
                        params2Trans(chatRequest, data);
                    else {
                        Logger.w(" property not support translate");
                        // Without translation support, the task is removed only on the last reply,
                        // so earlier partial replies keep adding to the same request.
                        if (data != null && data.isLast())
                            timeOutManager.remove(sessionId);
                    }
                }
            } else {
                Logger.d("parseASReult failed,ChatRequest is null");
            }
        }

        private void params2Trans(ChatRequest chatRequest, RecognizerReply reply) {
            String localMsg = chatRequest.getMsg_asr();
            Language transLanguage = chatRequest.getTransLanguage();
            // A request without a target falls back to the key opposite the reply's language. If
            // the reply matches neither key, transLanguage stays null.
            if (transLanguage == null) {
                if (reply.getLangId() == property.getALanguage().getId()) {
                    transLanguage = property.getBLanguage();
                } else if (reply.getLangId() == property.getBLanguage().getId()) {
                    transLanguage = property.getALanguage();
                }
            }
            asrToTrans(reply, localMsg, transLanguage);
        }

        /**
         * Sends the accumulated text of the request, not only this reply's text. An empty total
         * drops the task instead of translating.
         */
        private void asrToTrans(RecognizerReply reply, String localMsg, Language transLanguage) {
            Logger.d("translate params:sessionId:" + reply.getSession() + " conv stt result:" + reply.getText().toString() + " localMsg:" + localMsg);
            if (!TextUtils.isEmpty(localMsg)) {
                translate(reply, localMsg, transLanguage);
                // The session is marked only after translation starts, so the fallback in
                // onTranslateResult applies only to sessions that reached translation.
                putValueToAllSessions(sessionId, true);
            } else {
                Logger.d("translate failed: recongnition result text is empty");
                timeOutManager.remove(sessionId);
            }
        }


        private void translate(RecognizerReply reply, String localMsg, Language transLang) {
            // The source language is looked up from the reply's language id, and the translation
            // uses the field sessionId.
            Language language = ConfigUtils.INSTANCE.getLanguage(mContext, reply.getLangId());
            startTranslate(new TransRequest(sessionId, language, transLang, localMsg, ""));
        }


        private void parseTransResult(TranslateReply transData, ChatRequest chatOnlineRequest) {
            // A null reply or request is logged and nothing is reported.
            if (transData != null && chatOnlineRequest != null) {
                TranslateResult result = createTranslateResult(transData, chatOnlineRequest);
                if (result != null&&property!=null) {
                    if (property != null && property.getCallback() != null) {
                        property.getCallback().onTranslateResult(result);
                        if (property.isSupportSynthesis()) {
                            // Synthesis is keyed by the result id, which is the database row id or
                            // a timestamp, not by the session.
                            transToSynthesis(result.getId(), chatOnlineRequest, transData);
                        } else {
                            Logger.w(" property not support synthesis");
                        }
                    }
                }
            } else {
                if (transData == null)
                    Logger.e("parseTransResult  transData is null");
                if (chatOnlineRequest == null)
                    Logger.e("parseTransResult  chatOnlineRequest is null");
            }
        }

        /**
         * Stores the translated text on the request before any database save, so the saved row
         * holds both texts.
         */
        private TranslateResult createTranslateResult(TranslateReply transData, ChatRequest chatOnlineRequest) {
            if (transData != null && chatOnlineRequest != null) {
                TranslateResult result = null;
                chatOnlineRequest.setMsg_trans(transData.getResultText());
                boolean isA = false;
                // Single translations always count as A. Otherwise, differing source and target
                // ids decide by comparing the source to A. With A id 1 and B id 2, a reply from 2
                // to 1 gives false. Equal ids fall back to the keyA flag set when the request was
                // registered.
                if(chatOnlineRequest.isTranslateSingle()){
                    isA = true;
                }else if (transData.getSrcLangId() != transData.getDstLangId()) {  //源语言和目标语言不一致（说明转译成功）时，主动判断是否为A键的语言
                    isA = (transData.getSrcLangId() == property.getALanguage().getId());
                } else {
                    isA = chatOnlineRequest.isKeyA();
                }
                // The id is the inserted row id when saving is enabled, otherwise the current time
                // in milliseconds. The result stays null when no callback is set.
                long id=-1L;
                if (property != null && property.getCallback() != null) {
                    if (property.isSaveDB()) {
                        id =saveChatDB(chatOnlineRequest, isA);
                    }else{
                        id = System.currentTimeMillis();
                    }
                    result = new TranslateResult();
                    result.setId(id);
                    result.setReply(transData);
                }
                return result;
            } else {
                return null;
            }
        }

        /**
         * Missing source or target languages leave those ids unset on the entity. The return value
         * is whatever dbHelper.insert returns.
         */
        private long saveChatDB(ChatRequest chatOnlineRequest, boolean isKeyA) {
            if (chatOnlineRequest != null) {
                ChatOnlineSaveMsgEntity chatOnlineSaveMsgEntity = new ChatOnlineSaveMsgEntity();
                if (chatOnlineRequest.getSrcLanguage() != null)
                    chatOnlineSaveMsgEntity.setRecogLangId(chatOnlineRequest.getSrcLanguage().getId());
                if (chatOnlineRequest.getTransLanguage() != null)
                    chatOnlineSaveMsgEntity.setTransLangId(chatOnlineRequest.getTransLanguage().getId());
                chatOnlineSaveMsgEntity.setRecognitionMsg(chatOnlineRequest.getMsg_asr());
                chatOnlineSaveMsgEntity.setTranlsteMsg(chatOnlineRequest.getMsg_trans());
                chatOnlineSaveMsgEntity.setIsA(isKeyA);
                chatOnlineSaveMsgEntity.setTimestamp(System.currentTimeMillis());
                return dbHelper.insert(chatOnlineSaveMsgEntity);
            } else {
                return -1L;
            }
        }

        private void transToSynthesis(long id, ChatRequest chatOnlineRequest, TranslateReply transReply) {
            if (property != null) {
                // A configured path wins. Otherwise a generated name with the target recognition
                // language and audio suffix is placed under the root path.
                String dstFilePath = property.getSynthesisAudioPath();
                if (TextUtils.isEmpty(dstFilePath)) {
                    dstFilePath = FileUtils.generateFileName() + "_" + chatOnlineRequest.getTransLanguage().getRecognition().getLanguage() + ChatOnlineConstants.audio_suffix;
                    dstFilePath = FileUtils.getRootPath() + "/" + dstFilePath;
                }
                if (cacheTTSparse.get(id) != null) {
                    String filePath = cacheTTSparse.get(id);
                    if (filePath != null) {
                        File file = new File(filePath);
                        // A cached file that still exists is played directly without synthesis. If
                        // it is missing, the audio is synthesized again into dstFilePath.
                        if (file.exists()) {
                            dstFilePath = filePath;
                            player.playCacheAudio(dstFilePath, chatOnlineRequest.getSessionId());
                        } else
                            startSynthesis(sessionId, dstFilePath, chatOnlineRequest.getTransLanguage(), transReply.getResultText());
                    }
                } else {
                    // Offline, only onNoNetwork is reported and nothing is cached. Online, the
                    // temporary path is cached before synthesis starts so onSynthesisResult can
                    // find it.
                    if (NetWorkUtils.isNetworkAvailable(mContext)) {
                        cacheTTSparse.put(id, FileUtils.getConvTempPath(dstFilePath));
                        startSynthesis(sessionId, dstFilePath, chatOnlineRequest.getTransLanguage(), transReply.getResultText());
                    } else {
                        if (property != null && property.getCallback() != null) {
                            property.getCallback().onNoNetwork();
                        }
                    }
                }
            }
        }

        private void addAsrResultToConvRequest(int sessionId, String asrResult) {
            // Partial texts are concatenated in arrival order, so "hel" then "lo" gives "hello".
            // Untracked sessions are ignored.
            if (timeOutManager.contains(sessionId)) {
                ChatRequest request = timeOutManager.getConvRequest(sessionId);
                if (request.getMsg_asr() == null)
                    request.setMsg_asr(asrResult);
                else {
                    asrResult = request.getMsg_asr() + asrResult;
                    request.setMsg_asr(asrResult);
                }
                timeOutManager.updateConvRequest(sessionId, request);
            }
        }


        private ChatRequest getConvRequest(int sessionId) {
            // Returns null for sessions no longer held by the timeout manager. Callers treat that
            // as a reply to skip.
            if (timeOutManager.contains(sessionId)) {
                return timeOutManager.getConvRequest(sessionId);
            } else {
                return null;
            }
        }
    }
}
