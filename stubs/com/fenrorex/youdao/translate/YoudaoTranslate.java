package com.fenrorex.youdao.translate;

import android.content.Context;

import com.fenrorex.universal.translate.TranslateEngine;

/**
 * Stand-in for the Youdao translation engine; it works as every translation stand-in does.
 */
public class YoudaoTranslate extends TranslateEngine {
    public YoudaoTranslate(Context context) {
    }
}
