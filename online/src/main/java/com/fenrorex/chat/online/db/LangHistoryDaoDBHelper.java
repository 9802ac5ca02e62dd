package com.fenrorex.chat.online.db;

import android.content.Context;

import com.fenrorex.chat.online.entity.DaoMaster;

/**
 * Opens the chat online database for the language history.
 */
public class LangHistoryDaoDBHelper extends DaoMaster.DevOpenHelper {
    public LangHistoryDaoDBHelper(Context context, String name) {
        super(context, name);
    }
}
