package com.fenrorex.chat.online.db;

import android.content.Context;

import com.fenrorex.chat.online.entity.DaoMaster;

/**
 * Opens the chat online database for the saved messages.
 */
public class ChatOnlineSavemsgDaoDBHelper extends DaoMaster.DevOpenHelper {
    public ChatOnlineSavemsgDaoDBHelper(Context context, String name) {
        super(context, name);
    }
}
