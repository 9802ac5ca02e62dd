package com.fenrorex.model.ai.translate;

/**
 * Stand-in for the vendor translation reply: one session's text in the target language.
 */
public class TranslateReply {
    private final int session;
    private final int srcLangId;
    private final int dstLangId;
    private final String resultText;

    public TranslateReply(int session, int srcLangId, int dstLangId, String resultText) {
        this.session = session;
        this.srcLangId = srcLangId;
        this.dstLangId = dstLangId;
        this.resultText = resultText;
    }

    public int getSession() {
        return session;
    }

    public int getSrcLangId() {
        return srcLangId;
    }

    public int getDstLangId() {
        return dstLangId;
    }

    public String getResultText() {
        return resultText;
    }

    @Override
    public String toString() {
        return "TranslateReply{session=" + session + ", " + srcLangId + "->" + dstLangId + ", text=" + resultText + "}";
    }
}
