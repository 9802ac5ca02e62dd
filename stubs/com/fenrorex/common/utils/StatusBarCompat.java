package com.fenrorex.common.utils;

import android.app.Activity;

/**
 * Stand-in for the vendor status bar helper: colours the status bar.
 */
public class StatusBarCompat {
    public static void compat(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
