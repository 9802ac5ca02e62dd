/*
 * Holds a long id beside a TranslateReply and a TransRespone, two separate reply types. It has
 * getters and setters only, with no checks, so either reply may be null and the id zero until set.
 */
package com.fenrorex.chat.common.entity;

import com.fenrorex.model.ai.translate.TranslateReply;
import com.fenrorex.universal.entity.translate.TransRespone;

public class TranslateResult {
    private long id;
    private TranslateReply reply;
    private TransRespone respone;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public TranslateReply getReply() {
        return reply;
    }

    public void setReply(TranslateReply reply) {
        this.reply = reply;
    }

    public TransRespone getRespone() {
        return respone;
    }

    public void setRespone(TransRespone respone) {
        this.respone = respone;
    }
}
