/*
 * Static wrappers that convert Chinese text between Simplified and Traditional script with the
 * OpenCC converter, passing the caller's Context through unchanged.
 */
package com.fenrorex.chat.utils;

import android.content.Context;

import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

public class ConvertorUtils {
    /**
     * Both methods differ only in the ConversionType they pass, S2T here and T2S below.
     */
    public static String convertor2Traditional(String str,Context context) {
        return ChineseConverter.convert(str, ConversionType.S2T, context);
    }

    public static String convertor2Simplified(String str,Context context) {
        return ChineseConverter.convert(str, ConversionType.T2S, context);
    }
}
