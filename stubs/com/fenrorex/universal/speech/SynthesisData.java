package com.fenrorex.universal.speech;

import com.fenrorex.universal.entity.language.Language;

/**
 * Stand-in for the vendor synthesis request: the text to speak in a language, for a session.
 */
public class SynthesisData {
    private final String text;
    private final int session;

    public SynthesisData(Language language, String text, boolean stream, int session) {
        this.text = text;
        this.session = session;
    }

    public String getText() {
        return text;
    }

    public int getSession() {
        return session;
    }
}
