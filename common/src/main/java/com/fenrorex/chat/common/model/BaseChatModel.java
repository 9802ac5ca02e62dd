/*
 * Turns two hardware keys into push-to-talk speech recognition and forwards play, translate and
 * synthesis requests to an IChat implementation. A key-down on key A or B starts recognition in
 * the property's A or B language and records in key_statu which key owns it; only that key's
 * release clears ownership and stops recognition, so a second key pressed meanwhile is ignored.
 * initIChat must run before dispatchKeyEvent or any forwarding method, since each of them
 * dereferences iChat. Property is a chained builder of key codes, languages and switches; this
 * class reads only the key codes, the two languages and supportKeyEvent.
 */
package com.fenrorex.chat.common.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.fenrorex.chat.common.inter.IChat;
import com.fenrorex.logger.Logger;
import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.entity.translate.TransRequest;

public class BaseChatModel{
    Context mContext;
    Property property;
    /**
     * NONE when no key owns recognition. It is set to KEY_A or KEY_B only after
     * iChat.startRecognition returns, so an exception there leaves it NONE.
     */
    Key_Statu key_statu = Key_Statu.NONE;//默认都没有按下
    IChat iChat ;

    public BaseChatModel(Context context, Property property){
        this.mContext = context;
        this.property = property;
    }

    /**
     * 初始化子类接口
     */
    public void initIChat(IChat ichat){
        this.iChat = ichat;
    }

    /**
     * Handles KEY events: key down starts recognition, key up stops it
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both checks throw instead of returning false, so callers must pass a non-null event and
        // call this only while supportKeyEvent is on.
        if(event == null){
            throw  new IllegalStateException("KeyEvent is null");
        }
        if(!property.isSupportKeyEvent()) {
            throw  new IllegalStateException("supportKeyEvent is false");
        }
        int keyCode = event.getKeyCode();

        //key A down
        boolean key_A_isDown = event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == property.getKEY_A_CODE();
        // The start result is ignored: a key-down of A counts as consumed even when the start is
        // refused because a key already owns recognition or iChat is busy.
        if(key_A_isDown){
            startRecognitionA();
            return  true;
        }

        //key B down
        boolean key_B_isDown = event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == property.getKEY_B_CODE();
        if(key_B_isDown){
            startRecognitionB();
            return  true;
        }

        //key A or key B up
        boolean keyUp = (keyCode == property.getKEY_A_CODE()||keyCode == property.getKEY_B_CODE()) &&
                event.getAction() == KeyEvent.ACTION_UP;
        // Releasing a key clears the state and stops recognition only if the other key did not
        // start the recognition.
        if(keyUp) {
            // Trace: A down sets KEY_A; B down is refused; B up matches neither branch because
            // key_statu is KEY_A; A up sets NONE and stops recognition. With key_statu NONE, for
            // instance after a refused start, releasing either key still calls stopRecognition.
            Logger.d("key_A or key_B is up");
            //switch state
            if(keyCode == property.getKEY_A_CODE() && key_statu != Key_Statu.KEY_B){
                Logger.i("key A is up");
                key_statu =Key_Statu.NONE;
                iChat.stopRecognition();//stop stopRecognition
            }else if(keyCode == property.getKEY_B_CODE() && key_statu != Key_Statu.KEY_A){
                key_statu =Key_Statu.NONE;
                iChat.stopRecognition();//stop stopRecognition
            }
            return  true;
        }
        // Other key codes, and actions other than down and up on A or B, fall through here and
        // leave the event unconsumed.
        return  false;
    }


    public void replay(final String audioPath, final int session){
        // A null or empty path is dropped without calling iChat.
        if(!TextUtils.isEmpty(audioPath)){
            iChat.play(audioPath,session);
        }
    }

    /**
     * A language input speech recognition
     */
    public boolean  startRecognitionA(){
        if(property == null){
            throw  new NullPointerException("propery is null");
        }
        // Key ownership is tested before iChat is asked whether it is busy, so a held key refuses
        // the start without querying iChat.
        if(key_statu != Key_Statu.NONE){
            return  false;
        }
        if(isRecognitionOrTranslate()){
            return  false;
        }
        iChat.startRecognition(property.getALanguage());
        key_statu =  Key_Statu.KEY_A ;
        return  true;
    }


    /**
     * B language input speech recognition
     */
    public boolean  startRecognitionB(){
        if(property == null){
            throw  new NullPointerException("propery is null");
        }
        if(key_statu != Key_Statu.NONE){//如果没有识别完，就按键
            Logger.d("recognition is arleady start");
            return  false;
        }
        if(isRecognitionOrTranslate()){
            return  false;
        }
        iChat.startRecognition(property.getBLanguage());
        key_statu =  Key_Statu.KEY_B ;
        return  true;
    }

    /**
     * stop recognition
     */
    public void stopRecognition(){
        // Clears ownership unconditionally. A later release of the key that had owned recognition
        // then finds NONE and calls stopRecognition once more.
        key_statu = Key_Statu.NONE;
        iChat.stopRecognition();
    }

    /**
     * 只翻译文本
     */
    public void startTranslateSingle(TransRequest request){
        iChat.startTranslateSingle(request);
    }

    /**
     * 只合成语音
     */
    public void startSynthesisSingle(int session, String audioPath, Language language, String text){
        iChat.startSynthesisSingle(session, audioPath, language, text);
    }

    /**
     * 停止播放
     */
    public void stopPlay(){
        iChat.stopPlay();
    }

    /**
     *
     * 判断当前语音识别或者翻译是否正在进行
     */
    private boolean isRecognitionOrTranslate(){
       return iChat.isRecogntionOrTranslate();
    }


    public static enum Key_Statu{
        NONE,KEY_A,KEY_B;
    }

    /**
     * 配置选项
     */
    public static abstract class  Property{

        /**
         * Both codes default to 0. Key-down tests A before B, so if both are set to the same code,
         * pressing it always starts A, and its release takes the A branch.
         */
        private int KEY_A_CODE;
        private int KEY_B_CODE;
        private Language ALanguage;
        private Language BLanguage;
        private  boolean supportKeyEvent = DEFAULT_SUPPORTKEYEVENT;
        private  boolean supportTranslate = true;
        private  boolean supportSynthesis = true;
        /**
         * The storage switch defaults to off and the limit to 300; neither is read in this class.
         */
        private  boolean minFreeStorageSwitch = MINFREESTORAGESWITCH;//default no strategy
        private  int minFreeStorage = MINFREESTORAGE;

        private static  final boolean DEFAULT_SUPPORTKEYEVENT = true;
        private static  final boolean MINFREESTORAGESWITCH    = false;
        private static  final int MINFREESTORAGE    = 300;
        private static  final boolean DEFAULT_SAVE_DB    = true;
        private String synthesisAudioPath;//自定义合成文件地址


        /**
         * 默认数据库保存
         */
        private boolean saveDB = DEFAULT_SAVE_DB;

        /**
         * The class is abstract but declares no abstract methods, so an instance needs a subclass,
         * even an empty anonymous one such as new Property(){}.
         */
        public Property() {

        }

        /**
         * Each setter returns this, so settings chain, e.g. new
         * Property(){}.keyA_code(a).keyB_code(b).ALanguage(x).
         */
        public Property keyA_code(int code) {
                this.KEY_A_CODE = code;
                return this;
        }
        public Property keyB_code(int code) {
                this.KEY_B_CODE = code;
                return this;
        }
        public Property supportKeyEvent(boolean supportKeyEvent) {
            this.supportKeyEvent = supportKeyEvent;
            return this;
        }
        public Property supportTranslate(boolean supportTranslate) {
            this.supportTranslate = supportTranslate;
            return this;
        }
        public Property supportSynthesis(boolean supportSynthesis) {
            this.supportSynthesis = supportSynthesis;
            return this;
        }
        public Property minFreeStorageSwitch(boolean minFreeStorageSwitch) {
            this.minFreeStorageSwitch = minFreeStorageSwitch;
            return this;
        }
        public Property minFreeStorage(int storage) {
            this.minFreeStorage = storage;
            return this;
        }

        /**
         * Languages start null. startRecognitionA and startRecognitionB pass them to
         * iChat.startRecognition without a check.
         */
        public Property ALanguage(Language language){
            this.ALanguage = language;
            return this;
        }
        public Property BLanguage(Language language){
            this.BLanguage = language;
            return this;
        }
        public Property saveDB(boolean save){
            this.saveDB = save;
            return this;
        }

        public Property synthesisAudioPath(String path){
            this.synthesisAudioPath = path;
            return this;
        }

        public int getKEY_A_CODE() {
            return KEY_A_CODE;
        }
        public int getKEY_B_CODE() {
            return KEY_B_CODE;
        }
        public Language getALanguage(){
            return ALanguage;
        }
        public Language getBLanguage(){
            return  BLanguage;
        }
        public boolean isSupportKeyEvent() {
            return supportKeyEvent;
        }
        public boolean isSupportTranslate() {
            return supportTranslate;
        }
        public boolean isSupportSynthesis() {
            return supportSynthesis;
        }
        public boolean isMinFreeStorageSwitch() {
            return minFreeStorageSwitch;
        }
        public int getMinFreeStorage() {
            return minFreeStorage;
        }
        public boolean isSaveDB() {
            return saveDB;
        }
        public String getSynthesisAudioPath() {
            return synthesisAudioPath;
        }
    }
}
