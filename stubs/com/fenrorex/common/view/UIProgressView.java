package com.fenrorex.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;

/**
 * Stand-in for the vendor loading dialog: a spinning progress bar.
 */
public class UIProgressView extends Dialog {
    public UIProgressView(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }

    public void setOnCancelLinstener(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
    }
}
