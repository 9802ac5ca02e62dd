/*
 * Shared values for chat history storage: the database file name, the 50-message cap, free-space
 * thresholds in megabytes and an audio file suffix.
 */
package com.fenrorex.chat.online;

public class ChatOnlineConstants {
    public static String audio_suffix = ".wav";
    /**
     * 最低空间限制300M
     */
    public final static int MIN_CAP_SIZE_M = 300;
    /**
     * 最低外部存储空间限制300M
     */
    public final static int MIN_EXTERNAL_CAP_SIZE_M = 300;

    public static final String CHATONLINE_DB_NAME = "chatonline_history";
    /**
     * 最大保存数量
     */
    public static final int MAX_COUNT = 50;
}
