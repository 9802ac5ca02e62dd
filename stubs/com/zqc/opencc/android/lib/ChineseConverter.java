package com.zqc.opencc.android.lib;

import android.content.Context;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

/**
 * Stand-in for OpenCC for Android's converter: hands the conversion on to opencc4j.
 */
public class ChineseConverter {
    public static String convert(String text, ConversionType type, Context context) {
        return type == ConversionType.S2T ? ZhConverterUtil.toTraditional(text) : ZhConverterUtil.toSimple(text);
    }
}
