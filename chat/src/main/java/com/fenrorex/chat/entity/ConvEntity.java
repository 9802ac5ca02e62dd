/*
 * Holds the settings of one stream recording, which cannot change after construction: whether to
 * recognize and whether to translate, the two languages and the two transcript paths. Every field
 * is final and has only a getter.
 */
package com.fenrorex.chat.entity;

import com.fenrorex.universal.entity.language.Language;

/**
 * What a stream recording does with its speech: recognize it, translate it from the input to the
 * output language, and where its original and translated transcripts go.
 */
public class ConvEntity {
    private final boolean needRecognASR;
    private final boolean needTrans;
    private final Language input_language;
    private final Language output_language;
    private final String txt_org_filepath;
    private final String txt_trans_filepath;

    /**
     * Arguments follow field order: the two flags, the input then the output language, then the
     * original then the translated path. None is checked for null.
     */
    public ConvEntity(boolean needRecognASR, boolean needTrans, Language input_language, Language output_language,
                      String txt_org_filepath, String txt_trans_filepath) {
        this.needRecognASR = needRecognASR;
        this.needTrans = needTrans;
        this.input_language = input_language;
        this.output_language = output_language;
        this.txt_org_filepath = txt_org_filepath;
        this.txt_trans_filepath = txt_trans_filepath;
    }

    public boolean isNeedRecognASR() {
        return needRecognASR;
    }

    public boolean isNeedTrans() {
        return needTrans;
    }

    public Language getInput_language() {
        return input_language;
    }

    public Language getOutput_language() {
        return output_language;
    }

    public String getTxt_org_filepath() {
        return txt_org_filepath;
    }

    public String getTxt_trans_filepath() {
        return txt_trans_filepath;
    }
}
