package com.fenrorex.chat.offline.db;

import android.content.Context;

import com.fenrorex.chat.offline.entity.DaoMaster;

/**
 * Opens the chat offline database for the saved messages.
 */
public class ChatOfflineSavemsgDaoDBHelper extends DaoMaster.DevOpenHelper {
    public ChatOfflineSavemsgDaoDBHelper(Context context, String name) {
        super(context, name);
    }
}
