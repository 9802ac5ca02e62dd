package com.fenrorex.baidu.translate;

import android.content.Context;

import com.fenrorex.universal.translate.TranslateEngine;

/**
 * Stand-in for the Baidu translation engine; it works as every translation stand-in does.
 */
public class BaiduTranslate extends TranslateEngine {
    public BaiduTranslate(Context context) {
    }
}
