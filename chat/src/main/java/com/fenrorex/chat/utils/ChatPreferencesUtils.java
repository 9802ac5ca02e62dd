/*
 * Keeps the chat module's flags and paths in a private preferences file named chat_preferences,
 * reached through one lazily created process-wide instance; each setter writes one key and saves
 * it asynchronously with apply.
 */
package com.fenrorex.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The conversation's stored settings.
 */
public class ChatPreferencesUtils {
    private static ChatPreferencesUtils instance;
    private final SharedPreferences preferences;

    private ChatPreferencesUtils(Context context) {
        preferences = context.getSharedPreferences("chat_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized ChatPreferencesUtils getInstances(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton does not hold on to whichever
            // activity or service asked first.
            instance = new ChatPreferencesUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Whether the no-storage dialog is still to be shown.
     */
    public void setNeedShowNoCapDialog(boolean need) {
        preferences.edit().putBoolean("need_show_no_cap_dialog", need).apply();
    }

    /**
     * The last saved recording.
     */
    public void setRecordFilePath(String path) {
        preferences.edit().putString("record_file_path", path).apply();
    }
}
