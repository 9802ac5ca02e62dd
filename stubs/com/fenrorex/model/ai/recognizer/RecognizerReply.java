package com.fenrorex.model.ai.recognizer;

/**
 * Stand-in for the vendor recognizer's reply: the recognized text of one session in one language.
 */
public class RecognizerReply {
    private final int session;
    private final int langId;
    private final String text;
    private final boolean last;

    public RecognizerReply(int session, int langId, String text, boolean last) {
        this.session = session;
        this.langId = langId;
        this.text = text;
        this.last = last;
    }

    public int getSession() {
        return session;
    }

    public int getLangId() {
        return langId;
    }

    public String getText() {
        return text;
    }

    public boolean isLast() {
        return last;
    }

    @Override
    public String toString() {
        return "RecognizerReply{session=" + session + ", langId=" + langId + ", text=" + text + ", last=" + last + "}";
    }
}
