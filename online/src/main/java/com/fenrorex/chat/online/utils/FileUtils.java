package com.fenrorex.chat.online.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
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
     * 会话A方文件名前缀
     */
    public static String generateConAFileName() {
        return "ConA_" + generateFileName();
    }

    /**
     * 会话B方文件名前缀
     */
    public static String generateConBFileName() {
        return "ConB_" + generateFileName();
    }

    /**
     * 文本记录目录下该文件的路径
     */
    public static String getDocumentPath(String fileName) {
        File dir = new File(getRootPath(), "document");
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * 语音合成临时文件目录，以 / 结尾
     */
    public static String getAudioTTSBasePath() {
        File dir = new File(getRootPath(), "tts");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /**
     * Writes the text as a line of the file, after what it holds when append is set.
     */
    public static void writeStringToFile(String path, String content, boolean append) {
        try (FileWriter writer = new FileWriter(path, append)) {
            writer.write(content + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The conversation file of that name under the root path; a full path keeps only its name.
     */
    public static String getConvTempPath(String fileName) {
        return getRootPath() + "/" + new File(fileName).getName();
    }
}
