/*
 * Mutable description of one synthesis job: the text in value, its language, the session id and a
 * destination path, with Synthesis_Type choosing whether the result is played, saved or both. It
 * carries no logic, and every field stays null or zero until set.
 */
package com.fenrorex.chat.common.entity;

import com.fenrorex.universal.entity.language.Language;

public class SynthRequestEntity {
   public enum Synthesis_Type{
        MSG_SPEAK_ONLY,//只播放语音
        MSG_SYNTHESIS_ONLY,//只保存音频文件
        MSG_SPEAK_SYNTHESIS//播放+保存
    }
     private Synthesis_Type type;
    private String  dstFilePath;
    private String value;
    private Language language;
    /**
     * An int, matching the session ids that ChatRequest and TimeOutManager key on.
     */
    private int sessionId;

    public Synthesis_Type getType() {
        return type;
    }

    public void setType(Synthesis_Type type) {
        this.type = type;
    }

    public String getDstFilePath() {
        return dstFilePath;
    }

    public void setDstFilePath(String dstFilePath) {
        this.dstFilePath = dstFilePath;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }
}
