package com.fenrorex.chat.utils;

/**
 * Tells a second tap on the same control within a short interval from a new tap.
 */
public class ButtonUtils {
    private static final long DEFAULT_DIFF = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    public static boolean isFastDoubleClick(int buttonId) {
        return isFastDoubleClick(buttonId, DEFAULT_DIFF);
    }

    public static synchronized boolean isFastDoubleClick(int buttonId, long diff) {
        long time = System.currentTimeMillis();
        boolean fast = buttonId == lastButtonId && time - lastClickTime < diff;
        lastButtonId = buttonId;
        lastClickTime = time;
        return fast;
    }
}
