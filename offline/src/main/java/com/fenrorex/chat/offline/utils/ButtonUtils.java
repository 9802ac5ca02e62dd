package com.fenrorex.chat.offline.utils;

import android.os.SystemClock;

/**
 * Tells a repeated tap: true when the same view id was tapped less than the interval (500 ms
 * unless given) after its last accepted tap.
 */
public class ButtonUtils {
    private static final long INTERVAL = 500;
    private static int lastId;
    private static long lastTime;

    public static boolean isFastDoubleClick(int id) {
        return isFastDoubleClick(id, INTERVAL);
    }

    public static synchronized boolean isFastDoubleClick(int id, long interval) {
        long now = SystemClock.elapsedRealtime();
        if (id == lastId && now - lastTime < interval) {
            return true;
        }
        lastId = id;
        lastTime = now;
        return false;
    }
}
