/*
 * Answers whether a network is connected by delegating to the shared NetworkUtils singleton.
 */
package com.fenrorex.chat.online.utils;

import android.content.Context;

import com.fenrorex.universal.utils.NetworkUtils;

/**
 * 网络状态工具类
 */
public class NetWorkUtils {
    /**
     * 当前是否有已连接的网络
     */
    public static boolean isNetworkAvailable(Context context) {
        // The context goes through unchanged, and the result is returned as is.
        return NetworkUtils.INSTANCE.hasNetwork(context);
    }
}
