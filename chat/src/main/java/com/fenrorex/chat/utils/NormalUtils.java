package com.fenrorex.chat.utils;

import android.content.Context;
import android.util.SparseArray;

import com.fenrorex.chat.Constants;
import com.fenrorex.chat.online.utils.SDUtils;

import java.util.regex.Pattern;

/**
 * Storage, cache and text rules of the conversation.
 */
public class NormalUtils {
    private static final Pattern PUNCTUATION = Pattern.compile(Constants.match_pattern);

    /**
     * Whether the internal storage has more than Constants.MIN_FREE_SIZE MB free.
     */
    public static boolean hasCapacity(Context context) {
        return SDUtils.getSDCardStats(context).get(0).freeSize / 1024 / 1024 > Constants.MIN_FREE_SIZE;
    }

    /**
     * The key of the first entry holding the value, or -1.
     */
    public static int compare(SparseArray<String> sparseArray, String value) {
        for (int i = 0; i < sparseArray.size(); i++) {
            if (value.equals(sparseArray.valueAt(i))) {
                return sparseArray.keyAt(i);
            }
        }
        return -1;
    }

    /**
     * Whether the text holds a sentence mark, so that it can be translated as it is.
     */
    public static boolean matchPunctuation(String text) {
        return text != null && PUNCTUATION.matcher(text).find();
    }
}
