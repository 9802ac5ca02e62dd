package com.fenrorex.chat.offline.utils;

import android.content.Context;

import java.util.Arrays;
import java.util.Locale;

/**
 * The system language: its locale, and its code for the packet names: 0 Chinese, 1 Chinese of
 * Hong Kong, Taiwan or Macau, 2 Japanese, 3 English, 4 Korean, -1 any other.
 */
public class SysLangUtls {

    public static Locale getLocalLanguage(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    public static int getLocaleLanguage(Context context) {
        Locale locale = getLocalLanguage(context);
        switch (locale.getLanguage()) {
            case "zh":
                return Arrays.asList("HK", "TW", "MO").contains(locale.getCountry()) ? 1 : 0;
            case "ja":
                return 2;
            case "en":
                return 3;
            case "ko":
                return 4;
            default:
                return -1;
        }
    }
}
