package com.fenrorex.universal.speech;

import com.fenrorex.universal.entity.language.Language;

/**
 * Stand-in for the vendor recognition result: text heard in a language, either a stream result
 * (part of a continuing recording) or the last result of a session.
 */
public class RecognitionResult {
    private final Language language;
    private String text;
    private final boolean stream;
    private final boolean last;
    private final int session;

    public RecognitionResult(Language language, String text, boolean stream, boolean last, int session) {
        this.language = language;
        this.text = text;
        this.stream = stream;
        this.last = last;
        this.session = session;
    }

    public Language getLanguage() {
        return language;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean getStream() {
        return stream;
    }

    public boolean getLast() {
        return last;
    }

    public int getSession() {
        return session;
    }

    @Override
    public String toString() {
        return "RecognitionResult{session=" + session + ", language=" + language + ", text=" + text
                + ", stream=" + stream + ", last=" + last + "}";
    }
}
