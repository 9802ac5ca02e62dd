package com.fenrorex.chat.utils;

/**
 * Times the intervals of a stream recording.
 */
public class TimeUtils {
    private static long startTime;

    /**
     * Whether the interval has passed since the first call after the last time out; that call
     * starts the clock.
     */
    public static synchronized boolean checkTimeOut(long interval) {
        long now = System.currentTimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        if (now - startTime >= interval) {
            startTime = 0;
            return true;
        }
        return false;
    }
}
