package com.fenrorex.microsoft.translate;

import android.content.Context;

import com.fenrorex.universal.translate.TranslateEngine;

/**
 * Stand-in for the Microsoft translation engine; it works as every translation stand-in does.
 */
public class MicrosoftTranslate extends TranslateEngine {
    public MicrosoftTranslate(Context context) {
    }
}
