package com.fenrorex.chat.entity;

import android.content.Context;

import com.fenrorex.universal.entity.language.Language;

/**
 * One row of the conversation: what one side said and its translation, and whether its
 * translation is being spoken.
 */
public class MessageBean {
    private boolean isA;
    private Language transLanguage;
    private String message;
    private String transMessage;
    private int sessionId;
    private boolean playing;

    /**
     * isA: said on side A (the partner's side), else on side B.
     */
    public static MessageBean createBean(Context context, boolean isA, Language language, Language transLanguage,
                                         String message, String transMessage, int sessionId) {
        MessageBean bean = new MessageBean();
        bean.isA = isA;
        bean.transLanguage = transLanguage;
        bean.message = message;
        bean.transMessage = transMessage;
        bean.sessionId = sessionId;
        return bean;
    }

    public boolean isA() {
        return isA;
    }

    public String getMessage() {
        return message;
    }

    public Language getTransLanguage() {
        return transLanguage;
    }

    public String getTransMessage() {
        return transMessage;
    }

    public int getSessionId() {
        return sessionId;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
