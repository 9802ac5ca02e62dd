package com.fenrorex.universal.entity.translate;

import com.fenrorex.universal.entity.language.Language;

/**
 * Stand-in for the vendor translation request: the text to translate from one language to
 * another, tagged with its session.
 */
public class TransRequest {
    private final int session;
    private final Language srcLang;
    private final Language dstLang;
    private final String text;

    public TransRequest(int session, Language srcLang, Language dstLang, String text, String extra) {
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
}
