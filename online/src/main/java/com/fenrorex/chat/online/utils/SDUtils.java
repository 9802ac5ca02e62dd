/*
 * Reports free storage space. hasSD checks whether external storage is mounted, and getSDCardStats
 * uses it to decide whether to add a second entry after the one for the internal data directory.
 */
package com.fenrorex.chat.online.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储空间工具类
 */
public class SDUtils {

    /**
     * 是否挂载了SD卡
     */
    public static boolean hasSD(Context context) {
        // The context is not used. The answer depends only on the external storage state, so a
        // read-only mount (MEDIA_MOUNTED_READ_ONLY) counts as no SD card.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Index 0 is the internal storage, index 1 the SD card when one is mounted.
     */
    public static List<SDCardStat> getSDCardStats(Context context) {
        List<SDCardStat> stats = new ArrayList<>();
        stats.add(new SDCardStat(Environment.getDataDirectory()));
        if (hasSD(context)) {
            stats.add(new SDCardStat(Environment.getExternalStorageDirectory()));
        }
        return stats;
    }

    public static class SDCardStat {
        /**
         * 可用空间，字节
         */
        public final long freeSize;

        SDCardStat(File path) {
            // Taken once, when the entry is built, so later reads of freeSize do not follow
            // changes on the disk; getAvailableBytes counts only the blocks available to apps.
            freeSize = new StatFs(path.getPath()).getAvailableBytes();
        }
    }
}
