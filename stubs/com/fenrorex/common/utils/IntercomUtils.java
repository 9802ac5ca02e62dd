package com.fenrorex.common.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the vendor intercom helper: starts the partner intercom app by its action.
 */
public class IntercomUtils {
    public static final String ACTION_INTERCOM = "com.fenrorex.partner.Intercom";

    public static void startIntercom(Context context) {
        Intent intent = new Intent(ACTION_INTERCOM);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
