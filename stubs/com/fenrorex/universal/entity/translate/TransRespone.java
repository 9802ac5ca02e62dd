package com.fenrorex.universal.entity.translate;

import com.fenrorex.universal.entity.language.Language;

/**
 * Stand-in for the vendor translation response: the translated text of one session.
 */
public class TransRespone {
    private final int session;
    private final Language srcLang;
    private final Language dstLang;
    private String text;

    public TransRespone(int session, Language srcLang, Language dstLang, String text) {
        this.session = session;
        this.srcLang = srcLang;
        this.dstLang = dstLang;
        this.text = text;
    }

    public int getSession() {
        return session;
    }

    public Language getSrcLang() {
        return srcLang;
    }

    public Language getDstLang() {
        return dstLang;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
