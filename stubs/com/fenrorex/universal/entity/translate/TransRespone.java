package com.fenrorex.universal.entity.translate;

import com.fenrorex.universal.entity.language.Language;

/**
 * Stand-in for the vendor translation response: the translated text and its languages.
 */
public class TransRespone {
    private final Language srcLang;
    private final Language dstLang;
    private String text;

    public TransRespone(Language srcLang, Language dstLang, String text) {
        this.srcLang = srcLang;
        this.dstLang = dstLang;
        this.text = text;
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
