package com.fenrorex.common.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Stand-in for the vendor system-language helper: 0 simplified Chinese, 1 traditional Chinese,
 * 2 Japanese, 3 English (and any other language), 4 Korean.
 */
public class SysLangUtls {
    public static int getSysLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        switch (locale.getLanguage()) {
            case "zh":
                boolean traditional = "Hant".equals(locale.getScript())
                        || "TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry()) || "MO".equals(locale.getCountry());
                return traditional ? 1 : 0;
            case "ja":
                return 2;
            case "ko":
                return 4;
            default:
                return 3;
        }
    }
}
