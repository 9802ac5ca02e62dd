package com.fenrorex.chat.utils;

import android.content.Context;

import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.utils.ConfigUtils;

/**
 * Finds the device's languages by id.
 */
public class LanguageUtils {
    /**
     * Returns null for an unknown id.
     */
    public static Language getLanguage(int languageId, Context context) {
        return ConfigUtils.INSTANCE.getLanguage(context, languageId);
    }
}
