/*
 * Public static values shared by the chat module: model and name strings, numeric limits, file
 * suffixes, a punctuation pattern, a recording interval, a cloud error code range, language ids
 * and an intent action. The suffixes, productModel and the language ids are not final, so any
 * class may reassign them at run time, and every later reader sees the change.
 */
package com.fenrorex.chat;

public class Constants {
    public static final String device_model = "FENROREX S201";

    /**
     * Lower-cased once, when the class is initialized.
     */
    public static final String  bt_start_name = "s201".toLowerCase();
    public static final int LONG_KEYEVENT_COUNT = 10;

    public static final int MIN_FREE_SIZE = 300;
    public static final int MIN_FREE_SD_SIZE = 50;

    //projectModule
    public static  String productModel = "122";

    //相关文件后缀名
    public static String audio_suffix = ".wav";
    public static String txt_suffix = ".txt";
    public static String trans_audio_suffix = ".mp3";

    public static final int Min_Batter = 30;
    //TTS匹配模式串
    public static final String match_pattern = "[!:;,.?！……；：。，、？]";

    //记录最大间隔 30s
    public static final long MAX_RECORD_INTERVAL = 30*1000;


    /**
     * Lower and upper bounds of the cloud error code range, 9000 and 10000.
     */
    public static final int CLOUD_ERROR_START = 9000;
    public static final int CLOUD_ERROR_END = 10000;

    //默认语言
    public static int DEFAULT_ALANGUAGE_ID = 0;
    /**
     * Same id as ENGLISTH_US_LANG_ID below, just as the A default equals MANDARIN_LANG_ID.
     */
    public static int DEFAULT_BLANGUAGE_ID = 3;

    public static int MANDARIN_LANG_ID = 0;
    public static int ENGLISTH_US_LANG_ID = 3;
    public static int FERENCH_LANG_ID =  16;
    public static int SPANISH_LANG_ID =  12;
    public static int ARAB_LANG_ID = 76;


    public final static String ACTION_CALLCENTER = "com.fenrorex.partner.CallCenter";


    public final static int CHINE_LANGUAGE_ID = 0;   //支持中文语言
    public final static int CHINE_YUEYU_LANGUAGE_ID = 1; //支持粤语语言
}
