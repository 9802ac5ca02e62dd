package com.fenrorex.google.translate;

import android.content.Context;

import com.fenrorex.universal.translate.TranslateEngine;

/**
 * Stand-in for the Google translation engine; it works as every translation stand-in does.
 */
public class GoogleTranslate extends TranslateEngine {
    public GoogleTranslate(Context context) {
    }
}
