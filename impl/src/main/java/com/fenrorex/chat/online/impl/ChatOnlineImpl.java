/*
 * Runs an online conversation loop between two configured languages: it recognizes speech in one
 * language, translates the finished text into the other, can save the pair to a local database,
 * and can synthesize and play the translation. Each outcome is reported to the callback held by
 * the property object. Requests go out through ChatOnlineService, and replies come back to the
 * inner ChatOnlineServiceCallback, which takes each session from recognition to translation and
 * then to synthesis. A TimeOutManager keeps one ChatRequest per session id. That request arms the
 * timeout, collects the recognized text and is removed once translation ends or fails. Only
 * replies whose session equals currentSeesion are passed on to the callback and to synthesis.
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
 * Entry points send requests to the service, and the inner callback class handles the replies.
 * Both sides read and write the same fields: the busy flags, sessionId, currentSeesion, recogBuf
 * and cacheTTSparse.
 */
public class ChatOnlineImpl implements IChat {
    private Context mContext;
    private ChatOnlineService service;
    private ChatOnlineModel.ChatOnlineProperty property;
    private Player player;
    /**
     * Key used to find the pending ChatRequest in timeOutManager. addTimeOutManager sets it from
     * the service, and addTranslateTimeOutManager sets it from the request. onTranslateResult
     * matches replies against this field, not against the reply's own session, so only the most
     * recently registered session is found.
     */
    private int sessionId;
    /**
     * isRecognitioning blocks a second start in checkRecognitionParams. It is cleared by
     * stopRecognition, by any non-null recognition reply and by the timeout callback.
     */
    private boolean isRecognitioning;
    /**
     * isTranslating is raised when a translation is sent and cleared on its result, on its error
     * or on timeout. The timeout callback uses it to decide which error to report.
     */
    private boolean isTranslating;
    private Language currLanguage;
    /**
     * Maps a result id, or a session id for startSynthesisSingle, to an audio path. The entry
     * first holds FileUtils.getConvTempPath of the target path and is replaced by the real path
     * when onSynthesisResult finds its key.
     */
    private LongSparseArray<String> cacheTTSparse = new LongSparseArray<>();
    private ChatOnlineSavemsgHelper dbHelper;

    /**
     * Marks a session true once its recognized text has been sent for translation.
     * onTranslateResult falls back to this when the session no longer has a timeout task.
     */
    private ConcurrentHashMap<Integer, Boolean> allSessions = new ConcurrentHashMap<Integer, Boolean>();
    private TimeOutManager timeOutManager;
    /**
     * While this is true, checkRecognitionParams returns false and no recognition can start.
     */
    private boolean isTimerOut;
    /**
     * Session id returned by the service for the latest recognition, or -1 before the first one.
     * Recognition replies and translation-to-synthesis steps for any other session are not passed
     * on.
     */
    private int currentSeesion=-1;

    /**
     * Builds the service, database helper, timeout manager and player up front, and keeps property
     * for every later callback. property must carry both an A and a B language before
     * startRecognition, because checkRecognitionParams throws otherwise.
     */
    public ChatOnlineImpl(Context context, ChatOnlineModel.ChatOnlineProperty property) {
        this.mContext = context;
        this.property = property;
        service = new ChatOnlineService(context);
        service.createRecognitiong();
        service.setCallback(new ChatOnlineServiceCallback());
        dbHelper = new ChatOnlineSavemsgHelper(mContext);
        timeOutManager = new TimeOutManager(context);
        timeOutManager.setmCallback(new TimeOutManager.ICallback() {
            @Override
            public void onTimeOut(int sessionId) {
                Logger.e("onTimeOut:"+sessionId);
                if(property!=null&&property.getCallback()!=null){
                    // Which error is reported depends on isTranslating at the moment of the
                    // timeout. Both flags are cleared either way.
                    if (!isTranslating){
                        property.getCallback().onRecognitionError(5015);
                    } else {
                        property.getCallback().onTranslateError(52001,service.getSessionId());
                    }
                }
                // Clearing both flags after a timeout lets checkRecognitionParams accept the next
                // start.
                isRecognitioning = false;
                isTranslating = false;
            }
        });
        initPlay();
    }

    /**
     * Connects player start and finish events to the property's callback, passing on the session
     * given to playCacheAudio. Player failures are not passed on. play() calls this again if the
     * player is missing.
     */
    private void initPlay(){
        player = new Player();
        player.setCallback(new IPlayerCallback() {
            @Override
            public void onPlayerStarted(int session) {
                if(property!=null&&property.getCallback()!=null){
                    property.getCallback().onSynthesisSpeakStart(session);
                }
            }

            @Override
            public void onPlayerFinished(int session) {
                if(property!=null&&property.getCallback()!=null){
                    property.getCallback().onSynthesisSpeakFinish(session);
                }
            }
            @Override
            public void onPlayerFailure(int session, int errorCode) {

            }
        });
    }

    /**
     * True while either a recognition or a translation has been sent and has not yet ended.
     */
    public boolean isRecogntionOrTranslate(){
        return isTranslating||isRecognitioning;
    }

    @Override
    public void startRecognition(Language language) {
        recognition(language);
    }

    /**
     * A recognition starts only when the network is up and checkRecognitionParams passes. If
     * currLanguage is set and has the same id as the request, nothing new starts.
     */
    private void recognition(Language language){
        if (NetWorkUtils.isNetworkAvailable(mContext)) {
            // A true result means the earlier recognition, synthesis and playback have been
            // stopped and isRecognitioning is raised.
            if (checkRecognitionParams()) {
                if(currLanguage!=null){
                    if (currLanguage.getId() != language.getId()){
                        // The buffer is emptied so that text from an earlier session is not put in
                        // front of the new sentence.
                        recogBuf.delete(0,recogBuf.length());
                        // From here on, replies carrying an older session id are ignored by
                        // parseASResult.
                        currentSeesion=service.startRecognition(language);
                        Logger.d("switch language to:" + language.toString()+"session : "+currentSeesion);
                        currLanguage = language;
                        // This must run after currLanguage is assigned, because addTimeOutManager
                        // picks the target language from currLanguage.
                        addTimeOutManager();
                    }else{
                        Logger.d("recognition is already start,currLanguage = "+currLanguage.toString());
                    }
                }else{
                    recogBuf.delete(0,recogBuf.length());
                    currentSeesion=service.startRecognition(language);
                    Logger.d("switch language to:" + property.getALanguage().toString());
                    currLanguage = language;
                    addTimeOutManager();
                }
            }else {
                Logger.e("checkRecognitionParams is false,not start recognition");
            }
        }else{
            // Without a network, only onNoNetwork is reported. No flags change and no timeout task
            // is added.
            Logger.e("network is unavailable ,not start recognition");
            if(property!=null&&property.getCallback()!=null){
                property.getCallback().onNoNetwork();
            }
        }
    }

    /**
     * Registers the timeout task for a new recognition. The target language is the other
     * configured one. For example, with A as English and B as French, recognizing French gives a
     * target of English with keyA false. Recognizing English gives a target of French with keyA
     * true. The session comes from the service and is stored in sessionId, so later replies can
     * find this task.
     */
    private void addTimeOutManager(){
        if(timeOutManager==null){
            timeOutManager = new TimeOutManager(mContext);
        }
        ChatRequest request = new ChatRequest();
        request.setSrcLanguage(currLanguage);
        if(currLanguage != null && currLanguage.getId() == property.getALanguage().getId()){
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
     * Registers a timeout task for a text-only translation. The request's session is copied into
     * both the service and sessionId. The translateSingle flag makes onTranslateResult report the
     * result without saving it as a conversation turn or starting synthesis.
     */
    private void addTranslateTimeOutManager(TransRequest transRequest){
        if(timeOutManager==null){
            timeOutManager = new TimeOutManager(mContext);
        }
        ChatRequest request = new ChatRequest();
        request.setSrcLanguage(transRequest.getSrcLang());
        request.setTransLanguage(transRequest.getDstLang());
        sessionId = transRequest.getSession();
        service.setSessionId(sessionId);
        request.setSessionId(sessionId);
        request.setTranslateSingle(true);
        timeOutManager.addTask(request);
    }

    /**
     * Missing A or B languages throw a NullPointerException instead of returning false. The method
     * returns false while a recognition is running or the timed-out state is set. The storage
     * check runs in the background and does not hold up the start. A shortage is reported later
     * through onNoStorage.
     */
    private boolean checkRecognitionParams(){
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
        // stopAllPlay runs stopRecognition, which sets currLanguage to null and isRecognitioning
        // to false, so the flag is raised after it and holds while this recognition runs.
        stopAllPlay();
        isRecognitioning = true;
        checkStorage();
        return true;
    }

    /**
     * Stops recognition, translation, synthesis and playback, in that order. It is public so that
     * callers can reset everything at once.
     */
    public void stopAllPlay(){
        Logger.i("stopAllPlay");
        stopRecognition();
        stopTranslate();
        stopSynthesis();
        stopPlay();
    }

    /**
     * Runs on ExecutorManager's dispatch thread. The callback is told only when
     * ChatOnlineUtils.hasCapacity reports no room.
     */
    private void checkStorage() {
        ExecutorManager.INSTANCE.getDispatchThread().execute(new Runnable() {
            @Override
            public void run() {
                if (!ChatOnlineUtils.hasCapacity(mContext, false) && property != null && property.getCallback() != null) {
                    property.getCallback().onNoStorage();
                }
            }
        });
    }
    @Override
    public void stopPlay() {
        if(player!=null){
            player.stopPlay();
        }
    }

    /**
     * Clearing currLanguage means a later start in the same language is not skipped by the
     * same-language check in recognition().
     */
    @Override
    public void stopRecognition() {
        if(service!=null){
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

    /**
     * No timeout task is added here. A translation started from recognition reuses the task that
     * addTimeOutManager created for the same session.
     */
    @Override
    public void startTranslate(TransRequest request) {
        if(service!=null){
            isTranslating = true;
            service.startTrans(request);
        }
    }

    @Override
    public void startTranslateSingle(TransRequest transRequest) {
        if(service!=null){
            isTranslating = true;
            service.startTrans(transRequest);
        }
        // The task is added after startTrans, and onTranslateResult finds it through the sessionId
        // assigned there.
        addTranslateTimeOutManager(transRequest);
    }

    @Override
    public void stopTranslate() {
    }

    /**
     * Sends a synthesis job without adding a cache entry. transToSynthesis records its own entry
     * before calling this.
     */
    @Override
    public void startSynthesis(int session, String dstFilePath, Language language, String content) {
        SynthRequestEntity entity = new SynthRequestEntity();
        entity.setSessionId(session);
        entity.setLanguage(language);
        entity.setValue(content);
        entity.setDstFilePath(dstFilePath);
        entity.setType(SynthRequestEntity.Synthesis_Type.MSG_SPEAK_SYNTHESIS);
        service.startSynthesis(entity);
    }

    /**
     * Same job as startSynthesis, but the temporary path is cached under the session id so the
     * result path can be matched to it later.
     */
    @Override
    public void startSynthesisSingle(int session, String dstFilePath, Language language, String content) {
        SynthRequestEntity entity = new SynthRequestEntity();
        entity.setSessionId(session);
        entity.setLanguage(language);
        entity.setValue(content);
        entity.setDstFilePath(dstFilePath);
        entity.setType(SynthRequestEntity.Synthesis_Type.MSG_SPEAK_SYNTHESIS);
        service.startSynthesis(entity);
        cacheTTSparse.put(session, FileUtils.getConvTempPath(dstFilePath));
    }

    @Override
    public void stopSynthesis() {
        service.stopSynthesis();
    }

    /**
     * Creates the player again if needed. A null or empty path is ignored without any callback.
     */
    @Override
    public void play(String path, int session) {
        if(player == null){
            initPlay();
        }
        if (!TextUtils.isEmpty(path)) {
            player.playCacheAudio(path,session);
        }
    }

    /**
     * Releases the service and the player.
     */
    @Override
    public void onDestroy() {
        service.onDestroy();
        if(player!=null){
            player.onDestroy();
        }
    }

    /**
     * The long is cast to int, so values outside int range wrap. For example, 4294967297L becomes
     * 1.
     */
    public void setSession(long sessionId) {
        if(service !=null){
            service.setSessionId((int)sessionId);
        }
    }

    public boolean hasHistorySession(int sessionId){
        return allSessions.containsKey(sessionId);
    }

    /**
     * Returns false for sessions that are not present instead of unboxing a missing value.
     */
    public boolean getValueFromAllSessions(int sessionId){
        if(allSessions.containsKey(sessionId))
            return allSessions.get(sessionId);
        return false;
    }

    /**
     * The parameter named currLanguage holds the flag stored for the session.
     */
    public void putValueToAllSessions(int sessionId,boolean currLanguage){
        allSessions.put(sessionId, currLanguage);
    }

    /**
     * ai service callback
     */
    class ChatOnlineServiceCallback implements IServiceCallback {

        /**
         * Any non-null reply clears isRecognitioning, including one that is not the last of its
         * session. A null reply only drops the timeout task for the current sessionId.
         */
        @Override
        public void onRecognitionResult(RecognizerReply data) {
            if (data != null) {
                isRecognitioning = false;
                parseASResult(data);
            }else {
                if(timeOutManager.contains(sessionId)){
                    timeOutManager.remove(sessionId);
                }
            }
        }

        /**
         * Interim results go straight to the callback and do not touch the buffer, flags or
         * timeout task.
         */
        @Override
        public void onRecognitionInterimResult(InterimResult data) {
            if (property != null) {
                IChatOnlineCallback callback = property.getCallback();
                if (callback != null) {
                    callback.onRecognitionInterimResult(data);
                }
            }
        }

        @Override
        public void onRecognitionEncodeFile(String data) {
        }

        /**
         * Only forwards the code. isRecognitioning and the timeout task stay as they are.
         */
        @Override
        public void onRecognitionError(int code) {
            if (property != null && property.getCallback() != null) {
                property.getCallback().onRecognitionError(code);
            }
        }

        /**
         * If a task exists for sessionId, a conversation request goes through parseTransResult,
         * which saves, reports and may synthesize. A translateSingle request is only built and
         * reported. The task is removed in both cases. Without a task, a session marked in
         * allSessions calls parseTransResult with a null request, which only logs.
         */
        @Override
        public void onTranslateResult(TranslateReply reply) {
            if (reply != null) {
                isTranslating = false;
                if (timeOutManager.contains(sessionId)) {
                    ChatRequest request = getConvRequest(sessionId);
                    if (request != null && (!request.isTranslateSingle())){
                        parseTransResult(reply, request);
                    }else if (request != null){
                        TranslateResult result = createTranslateResult(reply, request);
                        if(property != null && property.getCallback() != null) {
                            property.getCallback().onTranslateResult(result);
                        }
                    }
                    timeOutManager.remove(sessionId);
                } else if (getValueFromAllSessions(sessionId)) {
                    parseTransResult(reply, null);
                }
            }
       }

        @Override
        public void onTranslateError(int code, int session) {
            // The flag is cleared, the session's timeout task is dropped and the error passed on.
            isTranslating = false;
            timeOutManager.remove(session);
            if(property != null && property.getCallback() != null) {
                property.getCallback().onTranslateError(code, session);
            }
        }

        /**
         * The reply path's extension is replaced with .wav to find the cache key. For example,
         * /a/b.mp3 becomes /a/b.wav. The path must contain a dot, because lastIndexOf returns -1
         * otherwise and substring(0, -1) throws. A key other than -1 gets the reply's real path.
         */
        @Override
        public void onSynthesisResult(SynthesisReply data) {
            if (data != null) {
                Logger.d("SynthesisReply result:" + data.toString());
                String dstfilepath = data.getAudioPath();
                String tempString = dstfilepath.substring(0, dstfilepath.lastIndexOf(".")) + ".wav";
                long key = ChatOnlineUtils.compare(cacheTTSparse, tempString);
                if (key != -1) {
                    cacheTTSparse.put(key, dstfilepath);
                }
                if (property != null && property.getCallback() != null) {
                    property.getCallback().onSynthesisResult(data, dstfilepath);
                }
            }
        }

        /**
         * This and the next two methods pass synthesis playback events straight to the property's
         * callback.
         */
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
        public void onSynthesisSpeakError(int error, int sessionId) {
            if (property != null && property.getCallback() != null) {
                property.getCallback().onSynthesisSpeakError(error, sessionId);
            }
        }


        /**
         * parse as result
         *
         * @param data asr result
         */
        private void parseASResult(RecognizerReply data) {
            // The text is added to the session's ChatRequest before the session check, so msg_asr
            // grows for any session that still has a task. Only currentSeesion replies reach the
            // callback and recogBuf.
            addAsrResultToConvRequest(data.getSession(), data.getText());
            ChatRequest request = getConvRequest(data.getSession());
            if (request != null) {
                Logger.d("ChatRequest:" + request.toString());
                if(property != null && property.getCallback() != null){
                    Logger.i("asr current session : "+currentSeesion + " reply : "+data.getSession());
                    if (currentSeesion==data.getSession()){
                        property.getCallback().onRecognitionResult(data);
                        recogBuf.append(data.getText());
                        // On the last reply, the buffered sentence is taken out and the buffer is
                        // emptied before translation, so the next session starts clean.
                        if (data.isLast()){
                            String text=recogBuf.toString();
                            recogBuf.delete(0,recogBuf.length());
                            if (text!=null&&text.length()>0){
                                // When translation is turned off, the task is removed on the last
                                // reply so the timeout does not fire for finished speech.
                                if (property.isSupportTranslate()) {
                                    if(currentSeesion==data.getSession()){
                                        // The copy keeps every field of the reply but replaces its
                                        // text with the full buffered sentence.
                                        RecognizerReply reply =data.copy(data.getSession(),data.getLangId(),data.getStream(),text,data.getAudioPath(),data.isValid(),data.isLast());
                                        params2Trans(request, reply);
                                    }
                                } else {
                                    Logger.w(" property not support translate");
                                    if (data != null && data.isLast()){
                                        timeOutManager.remove(data.getSession());
                                    }
                                }
                            }
                        }
                    }else{
                        // A reply for a session that is no longer current throws away whatever was
                        // buffered.
                        recogBuf.delete(0,recogBuf.length());
                    }
                }
            } else {
                Logger.d("parseASReult failed,ChatRequest is null");
            }
        }

        /**
         * as to trans
         *
         * @param request conv request
         * @param data asr result
         */
        private void params2Trans(ChatRequest request, RecognizerReply data) {
            // The text to translate is the request's accumulated msg_asr, not the reply's text. If
            // the request has no target language, the other configured language is used, chosen by
            // the reply's language id. If that id matches neither A nor B, transLang stays null.
            String resultMsg = request.getMsg_asr();
            Language transLang = request.getTransLanguage();
            if(transLang == null){
                if (data.getLangId() == property.getALanguage().getId()) {
                    transLang = property.getBLanguage();
                } else if (data.getLangId() == property.getBLanguage().getId()) {
                    transLang = property.getALanguage();
                }
            }
            asrToTrans(data, resultMsg, transLang);
        }

        /**
         * translate asr result
         *
         * @param result asr result
         * @param localMsg history result
         * @param tranLanguage trans languate
         */
        private void asrToTrans(RecognizerReply result, String localMsg, Language tranLanguage) {
            Logger.d("translate params:sessionId:" + result.getSession() + " conv stt result:" + result.getText().toString()
                    + " localMsg:" + localMsg);
            // Only non-empty text is translated and marked in allSessions. Otherwise the task is
            // removed so no timeout is reported.
            if (!TextUtils.isEmpty(localMsg)) {
                translate(result, localMsg, tranLanguage);
                putValueToAllSessions(result.getSession(), true);
            } else {
                Logger.d("translate failed: recongnition result text is empty");
                timeOutManager.remove(result.getSession());
            }
        }

        /**
         * translate content
         *
         * @param result asr result
         * @param localMsg loacl msg
         * @param tranLanguage trans language
         */
        private void translate(RecognizerReply result, String localMsg, Language tranLanguage) {
            // The source language is looked up from the reply's language id through ConfigUtils.
            Language srcLang = ConfigUtils.INSTANCE.getLanguage(mContext, result.getLangId());
            startTranslate(new TransRequest(result.getSession(), srcLang, tranLanguage, localMsg, ""));
        }

        /**
         * parse trans result
         *
         * @param transData trans result
         * @param chatOnlineRequest chat online rquest
         */
        private void parseTransResult(TranslateReply transData, ChatRequest chatOnlineRequest) {
            // Both arguments are required. The result is always reported, but synthesis starts
            // only when it is enabled and the reply's session is still currentSeesion.
            if (transData != null && chatOnlineRequest != null) {
                TranslateResult result = createTranslateResult(transData, chatOnlineRequest);
                if(result != null && property != null && property.getCallback() != null){
                    property.getCallback().onTranslateResult(result);
                    if (property.isSupportSynthesis()) {
                        Logger.i("nmt current session : "+currentSeesion + " reply : "+transData.getSession());
                        if (currentSeesion==transData.getSession()) {
                            transToSynthesis(result.getId(), chatOnlineRequest, transData);
                        }
                    } else {
                        Logger.w(" property not support synthesis");
                    }
                }
            } else {
                if (transData == null) Logger.e("parseTransResult  transData is null");
                if (chatOnlineRequest == null) Logger.e("parseTransResult  chatOnlineRequest is null");
            }
        }

        /**
         * msg_trans is stored on the request first, so saveChatDB writes both texts. For isA,
         * single translations count as A, and equal source and target ids use the request's keyA.
         * Otherwise isA tests the source against A. For example, with A id 1, B id 2 and a reply
         * from 2 to 1, isA is false. The id is the database row id or the current time in
         * milliseconds. The result is null when no callback is set.
         */
        private TranslateResult createTranslateResult(TranslateReply transData, ChatRequest chatOnlineRequest){
            TranslateResult result = null;
            if(transData != null && chatOnlineRequest != null) {
                chatOnlineRequest.setMsg_trans(transData.getResultText());
                boolean isA = false;
                if (chatOnlineRequest.isTranslateSingle()) {
                    isA = true;
                } else if (transData.getSrcLangId() == transData.getDstLangId()) {
                    isA = chatOnlineRequest.isKeyA();
                } else {
                    isA = (transData.getSrcLangId() == property.getALanguage().getId());
                }
                long id = -1;
                if (property != null && property.getCallback() != null) {
                    if (property.isSaveDB()) {
                        id = saveChatDB(chatOnlineRequest, isA);
                    }else{
                        id = System.currentTimeMillis();
                    }
                    result = new TranslateResult();
                    result.setId(id);
                    result.setReply(transData);
                }
            }
            return result;
        }
        /**
         * save chat online datas
         *
         * @param chatOnlineRequest request holding recognition and translation text
         * @param isKeyA is key of A
         * @return id
         */
        private long saveChatDB(ChatRequest chatOnlineRequest, boolean isKeyA) {
            // Language ids are written only when the language is present. The return value is the
            // insert result, or -1 for a null request.
            if (chatOnlineRequest != null) {
                ChatOnlineSaveMsgEntity entity = new ChatOnlineSaveMsgEntity();
                if(chatOnlineRequest.getSrcLanguage()!=null)
                    entity.setRecogLangId(chatOnlineRequest.getSrcLanguage().getId());
                if(chatOnlineRequest.getTransLanguage()!=null)
                    entity.setTransLangId(chatOnlineRequest.getTransLanguage().getId());
                entity.setRecognitionMsg(chatOnlineRequest.getMsg_asr());
                entity.setTranlsteMsg(chatOnlineRequest.getMsg_trans());
                entity.setIsA(isKeyA);
                entity.setTimestamp(System.currentTimeMillis());
                return dbHelper.insert(entity);
            }
            return -1;
        }


        /**
         * trans to synthesis
         *
         * @param transData translate result
         * @param request translate configs
         */
        private void transToSynthesis(long id, ChatRequest request, TranslateReply transData) {
            // The target path is built as follows: an empty configured path becomes the root path
            // plus a generated name, "_", the target language's recognition code and the audio
            // suffix. A configured path without a dot is treated as a directory and gets the same
            // generated name, and any other path is used as given. For example, /sdcard/tts
            // becomes /sdcard/tts/<name>_<code><suffix>.
            if (property != null) {
                String dstFilePath = property.getSynthesisAudioPath();
                if(TextUtils.isEmpty(dstFilePath)){
                    dstFilePath = FileUtils.generateFileName() + "_" + request.getTransLanguage().getRecognition().getLanguage() + ChatOnlineConstants.audio_suffix;
                    dstFilePath = FileUtils.getRootPath() + "/" + dstFilePath;
                }else if(!dstFilePath.contains(".")){
                    dstFilePath = dstFilePath + "/" + FileUtils.generateFileName() + "_" + request.getTransLanguage().getRecognition().getLanguage() + ChatOnlineConstants.audio_suffix;
                }
                // A cached id whose file exists is replayed under the request's session. If the
                // file is gone, synthesis runs again without changing the cache entry.
                if (cacheTTSparse.get(id) != null) {
                    String filePath = cacheTTSparse.get(id);
                    if(filePath!=null){
                        File file = new File(filePath);
                        if (file.exists()){
                            dstFilePath=filePath;
                            player.playCacheAudio(dstFilePath,request.getSessionId());
                        }else{
                            startSynthesis(transData.getSession(),dstFilePath,request.getTransLanguage(),transData.getResultText());
                        }
                    }
                } else {
                    // The temporary path is cached before synthesis starts, so onSynthesisResult
                    // can later swap in the real path for this id.
                    if (NetWorkUtils.isNetworkAvailable(mContext)) {
                        cacheTTSparse.put(id, FileUtils.getConvTempPath(dstFilePath));
                        startSynthesis(transData.getSession(),dstFilePath,request.getTransLanguage(),transData.getResultText());
                    } else {
                        if (property != null && property.getCallback() != null) {
                            property.getCallback().onNoNetwork();
                        }
                    }
                }
            }
        }

        /**
         * add as result to conv request
         *
         * @param sessionId session id
         * @param msg asr result
         */
        private void addAsrResultToConvRequest(int sessionId, String msg) {
            // Pieces are joined with no separator. For example, "good" followed by "bye" gives
            // "goodbye". Sessions without a task are skipped, and the updated request is written
            // back to the manager.
            if (timeOutManager.contains(sessionId)) {
                ChatRequest request = timeOutManager.getConvRequest(sessionId);
                if(request.getMsg_asr()==null){
                    request.setMsg_asr(msg);
                }else{
                    String message = request.getMsg_asr()+msg;
                    request.setMsg_asr(message);
                }
                timeOutManager.updateConvRequest(sessionId, request);
            }
        }

        /**
         * Returns null when the session has no pending task, for example after a timeout or
         * removal.
         */
        private ChatRequest getConvRequest(int sessionId) {
            if (timeOutManager.contains(sessionId)) {
                return timeOutManager.getConvRequest(sessionId);
            }
            return null;
        }
    }
    /**
     * Holds the current session's recognized text across its replies. It is emptied on a new
     * start, on a session mismatch and after the last reply.
     */
    private StringBuilder recogBuf = new StringBuilder();
}
