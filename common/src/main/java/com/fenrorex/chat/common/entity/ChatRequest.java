/*
 * Mutable holder for one chat turn, keyed by an int session id: the source and target languages,
 * which key started it, whether a translation step is included and whether it stops after
 * translating, the two text results, and the timeout task attached by TimeOutManager.
 * TimeOutManager stores these in a map by session id and, on timeout, compares the stored
 * requestTask with the firing task by identity. No field is checked or given a value beyond the
 * Java defaults, so the languages, texts and task start as null.
 */
package com.fenrorex.chat.common.entity;

import com.fenrorex.chat.common.util.TimeOutManager;
import com.fenrorex.universal.entity.language.Language;

public class ChatRequest {
    private int sessionId;
    private Language srcLanguage;
    private Language transLanguage;
    private boolean isKeyA;    // 默认false：KeyB
    private boolean hasTrans;  // 是否包含转换操作
    private boolean translateSingle;  // 仅翻译，不合成

    private String msg_asr;
    private String msg_trans;
    /**
     * Set by TimeOutManager.addTask. TimeOutManager.remove cancels through it, and a firing
     * RequestTask reports a timeout only if this field still refers to that same task.
     */
    private TimeOutManager.RequestTask requestTask ;

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public Language getSrcLanguage() {
        return srcLanguage;
    }

    public void setSrcLanguage(Language srcLanguage) {
        this.srcLanguage = srcLanguage;
    }

    public Language getTransLanguage() {
        return transLanguage;
    }

    public void setTransLanguage(Language transLanguage) {
        this.transLanguage = transLanguage;
    }

    public TimeOutManager.RequestTask getRequestTask() {
        return requestTask;
    }

    public void setRequestTask(TimeOutManager.RequestTask requestTask) {
        this.requestTask = requestTask;
    }

    public boolean isKeyA() {
        return isKeyA;
    }

    public void setKeyA(boolean keyA) {
        isKeyA = keyA;
    }

    public String getMsg_asr() {
        return msg_asr;
    }

    public void setMsg_asr(String msg_asr) {
        this.msg_asr = msg_asr;
    }

    public String getMsg_trans() {
        return msg_trans;
    }

    public void setMsg_trans(String msg_trans) {
        this.msg_trans = msg_trans;
    }

    public boolean isHasTrans() {
        return hasTrans;
    }

    public void setHasTrans(boolean hasTrans) {
        this.hasTrans = hasTrans;
    }

    public boolean isTranslateSingle() {
        return translateSingle;
    }

    public void setTranslateSingle(boolean translateSingle) {
        this.translateSingle = translateSingle;
    }

    /**
     * Prints every field except translateSingle, under the label ConvRequest.
     */
    @Override
    public String toString() {
        return "ConvRequest{" +
                "sessionId=" + sessionId +
                ", srcLanguage=" + srcLanguage +
                ", transLanguage=" + transLanguage +
                ", isKeyA=" + isKeyA +
                ", hasTrans=" + hasTrans +
                ", msg_asr='" + msg_asr + '\'' +
                ", msg_trans='" + msg_trans + '\'' +
                ", requestTask=" + requestTask +
                '}';
    }
}
