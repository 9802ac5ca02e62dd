package com.fenrorex.universal.utils;

import android.content.Context;
import android.util.SparseArray;

import com.fenrorex.universal.entity.flag.Flag;
import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.entity.language.Recognition;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor configuration table: the languages the device offers, each with its
 * recognition code and provider, and their flags. Arabic is recognized by provider 7, the
 * short-conversation provider. The flag images are plain placeholders, one solid colour each.
 */
public class ConfigUtils {
    public static final ConfigUtils INSTANCE = new ConfigUtils();

    private static final String PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nG";

    private final SparseArray<Language> languages = new SparseArray<>();
    private final SparseArray<Flag> flags = new SparseArray<>();

    private ConfigUtils() {
        add(0, "Mandarin", "zh-CN", 0, "O4pykAAAMAARiQ9DtDAAAAAElFTkSuQmCC",
                "普通话", "Mandarin", "普通話", "中国語", "중국어");
        add(1, "Cantonese", "zh-HK", 0, "P4f4QBAASJAcSK6LKvAAAAAElFTkSuQmCC",
                "粤语", "Cantonese", "粵語", "広東語", "광둥어");
        add(3, "English (US)", "en-US", 0, "NgsFgBAAEcAOGqWQEMAAAAAElFTkSuQmCC",
                "英语(美国)", "English (US)", "英語(美國)", "英語(米国)", "영어(미국)");
        add(12, "Spanish", "es-ES", 0, "NYJSoNAAJHANvgtW8nAAAAAElFTkSuQmCC",
                "西班牙语", "Spanish", "西班牙語", "スペイン語", "스페인어");
        add(16, "French", "fr-FR", 0, "NgCF0CAAFSAPqLh/gxAAAAAElFTkSuQmCC",
                "法语", "French", "法語", "フランス語", "프랑스어");
        add(76, "Arabic", "ar-SA", 7, "NgqLIFAAE1ALgcbQTiAAAAAElFTkSuQmCC",
                "阿拉伯语", "Arabic", "阿拉伯語", "アラビア語", "아랍어");
    }

    private void add(int id, String name, String code, int provider, String png,
                     String zh, String en, String hk, String ja, String ko) {
        languages.put(id, new Language(id, name, new Recognition(code, provider)));
        flags.put(id, new Flag(PNG + png, zh, en, hk, ja, ko));
    }

    /**
     * Returns null for an id the table does not hold.
     */
    public Language getLanguage(Context context, int id) {
        return languages.get(id);
    }

    /**
     * Every language of the table, in id order.
     */
    public List<Language> getLanguages(Context context) {
        List<Language> list = new ArrayList<>();
        for (int i = 0; i < languages.size(); i++) {
            list.add(languages.valueAt(i));
        }
        return list;
    }

    public Flag getFlag(Context context, int id) {
        return flags.get(id);
    }
}
