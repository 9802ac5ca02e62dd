/*
 * One saved chat message: the recognised text, its translation, the two language ids, a timestamp
 * and the isA flag, mapped column by column to CHAT_ONLINE_SAVE_MSG_ENTITY by
 * ChatOnlineSaveMsgEntityDao.
 */
package com.fenrorex.chat.online.entity;

public class ChatOnlineSaveMsgEntity {
    //注意：实体类必须有无参构造

    private Long id;
    /***
     * 语音识别原文
     */
    private String recognitionMsg;

    /***
     *语音识别结果翻译后文本
     */
    private String tranlsteMsg;

    /***
     *识别语音语言id
     */
    private int recogLangId;

    /***
     *目标语言id
     */
    private int transLangId;

    /***
     *记录时间戳
     */
    private long timestamp;

    /**
     * Stored in the IS_A column as 1 for true and 0 for false.
     */
    private boolean isA;

    /**
     * Argument order matches column order 0 to 6, which the DAO's readEntity relies on when
     * building an entity from a cursor.
     */
    public ChatOnlineSaveMsgEntity(Long id, String recognitionMsg,
            String tranlsteMsg, int recogLangId, int transLangId, long timestamp,
            boolean isA) {
        this.id = id;
        this.recognitionMsg = recognitionMsg;
        this.tranlsteMsg = tranlsteMsg;
        this.recogLangId = recogLangId;
        this.transLangId = transLangId;
        this.timestamp = timestamp;
        this.isA = isA;
    }

    public ChatOnlineSaveMsgEntity() {
    }

    /**
     * Null until the row is inserted; the DAO then writes the SQLite row id back through setId.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRecognitionMsg() {
        return recognitionMsg;
    }

    public void setRecognitionMsg(String recognitionMsg) {
        this.recognitionMsg = recognitionMsg;
    }

    public String getTranlsteMsg() {
        return tranlsteMsg;
    }

    public void setTranlsteMsg(String tranlsteMsg) {
        this.tranlsteMsg = tranlsteMsg;
    }

    public int getRecogLangId() {
        return recogLangId;
    }

    public void setRecogLangId(int recogLangId) {
        this.recogLangId = recogLangId;
    }

    public int getTransLangId() {
        return transLangId;
    }

    public void setTransLangId(int transLangId) {
        this.transLangId = transLangId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * isA/setA and getIsA/setIsA read and write the same field; the DAO uses the getIsA/setIsA
     * pair.
     */
    public boolean isA() {
        return isA;
    }

    public void setA(boolean a) {
        isA = a;
    }

    public boolean getIsA() {
        return this.isA;
    }

    public void setIsA(boolean isA) {
        this.isA = isA;
    }
}
