package com.fenrorex.chat.utils;

/**
 * Times the intervals of a stream recording.
 */
public class TimeUtils {
    private static long lastTime = System.currentTimeMillis();

    /**
     * Whether the interval has passed since the last time it had; the clock restarts then.
     */
    public static synchronized boolean checkTimeOut(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastTime >= interval) {
            lastTime = now;
            return true;
        }
        return false;
    }
}
