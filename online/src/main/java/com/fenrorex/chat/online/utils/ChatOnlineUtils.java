/*
 * Offers two static helpers: a free-space check against MB thresholds, and a reverse lookup of a
 * key by its value in a LongSparseArray.
 */
package com.fenrorex.chat.online.utils;

import android.content.Context;
import android.util.LongSparseArray;

import com.fenrorex.chat.online.ChatOnlineConstants;

/**
 * ChatOnline的应用工具类
 */

public class ChatOnlineUtils {
    /**
     * 检查是否有容量
     *
     * @param sdcard true且有SD卡: 检查SD卡  否则检查内部存储
     * @return 剩余空间是否大于300MB
     */
    public static boolean hasCapacity(Context context, boolean sdcard) {
        boolean isEnoughCapacity = false;
        if (SDUtils.hasSD(context) && sdcard) {
            // Stats index 1 is read as the SD card and index 0 below as internal storage; bytes
            // divided by 1024 twice give MB, e.g. 314572800 becomes 300, and a value equal to the
            // threshold counts as too little.
            long sdRomSize = SDUtils.getSDCardStats(context).get(1).freeSize / 1024 / 1024;
            if (sdRomSize <= ChatOnlineConstants.MIN_EXTERNAL_CAP_SIZE_M) {
                isEnoughCapacity = false;
            } else {
                isEnoughCapacity = true;
            }
        } else {
            long romSize = SDUtils.getSDCardStats(context).get(0).freeSize / 1024 / 1024;
            System.out.println("freesize:" + romSize);
            if (romSize <= ChatOnlineConstants.MIN_CAP_SIZE_M) {
                isEnoughCapacity = false;
            } else {
                isEnoughCapacity = true;
            }
        }
        return isEnoughCapacity;
    }

    /**
     * Scans in key order and returns the key of the first entry equal to value; returns -1 when
     * none matches, including when value is null.
     */
    public static long compare(LongSparseArray<String> longSparseArray, String  value){
        long tmpid = -1;
        for(int i=0; i<longSparseArray.size(); i++)
        {
            long key = longSparseArray.keyAt(i);
            String entry = longSparseArray.valueAt(i);
            // 获取key
            if (entry!= null && entry.equals(value))
            {
                tmpid = key;
                break;
            }
        }
        return tmpid;
    }

}
