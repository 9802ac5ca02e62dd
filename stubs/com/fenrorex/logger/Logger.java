package com.fenrorex.logger;

import android.util.Log;

/**
 * Stand-in for the vendor logger library: writes to android.util.Log under one tag.
 */
public class Logger {
    private static final String TAG = "fenrorex";

    public static void d(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void i(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void w(String msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        StringBuilder builder = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            builder.append(' ').append(arg);
        }
        return builder.toString();
    }
}
