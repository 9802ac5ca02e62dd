package com.fenrorex.chat.online.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件路径工具类
 */
public class FileUtils {

    /**
     * 会话文件根目录，不存在则创建
     */
    public static String getRootPath() {
        File root = new File(Environment.getExternalStorageDirectory(), "fenrorex/chat");
        root.mkdirs();
        return root.getAbsolutePath();
    }

    /**
     * 以当前时间命名，精确到毫秒
     */
    public static String generateFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * The conversation file of that name under the root path; a full path keeps only its name.
     */
    public static String getConvTempPath(String fileName) {
        return getRootPath() + "/" + new File(fileName).getName();
    }
}
