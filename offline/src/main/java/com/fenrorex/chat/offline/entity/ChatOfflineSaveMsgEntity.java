/*
 * Holds one saved chat message: the recognized text and its translation, the language id of each,
 * a timestamp, and a flag for which side sent it. ChatOfflineSaveMsgEntityDao writes it to one
 * table row and rebuilds it from that row.
 */
package com.fenrorex.chat.offline.entity;

/**
 * 对话保存到数据库中
 */
public class ChatOfflineSaveMsgEntity {

    /**
     * Null until the entity is stored. The DAO then binds NULL, so SQLite assigns the next row id,
     * and that id is written back here.
     */
    private Long id;

    /**
     * 识别后信息
     */
    private String recognitionMsg;
    /**
     * 翻译后信息
     */
    private String tranlsteMsg;

    /**
     * 识别语言类型
     */
    private int recogLangId;

    /**
     * 翻译后语言类型
     */
    private int transLangId;

    /**
     * 时间戳
     */
    private long timestamp;


    /**
     * 是否是A端发出来的
     */
    private boolean isA;

    /**
     * Arguments follow the table's column order, which is also the order in which the DAO's
     * readEntity passes cursor values.
     */
    public ChatOfflineSaveMsgEntity(Long id, String recognitionMsg,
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

    public ChatOfflineSaveMsgEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRecognitionMsg() {
        return this.recognitionMsg;
    }

    public void setRecognitionMsg(String recognitionMsg) {
        this.recognitionMsg = recognitionMsg;
    }

    public String getTranlsteMsg() {
        return this.tranlsteMsg;
    }

    public void setTranlsteMsg(String tranlsteMsg) {
        this.tranlsteMsg = tranlsteMsg;
    }

    public int getRecogLangId() {
        return this.recogLangId;
    }

    public void setRecogLangId(int recogLangId) {
        this.recogLangId = recogLangId;
    }


    public int getTransLangId() {
        return this.transLangId;
    }


    public void setTransLangId(int transLangId) {
        this.transLangId = transLangId;
    }


    public long getTimestamp() {
        return this.timestamp;
    }


    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    /**
     * isA/setA and getIsA/setIsA read and write the same field; the DAO uses the getIsA/setIsA
     * pair.
     */
    public boolean isA() {
        return this.isA;
    }


    public void setA(boolean isA) {
        this.isA = isA;
    }


    public boolean getIsA() {
        return this.isA;
    }


    public void setIsA(boolean isA) {
        this.isA = isA;
    }
}
