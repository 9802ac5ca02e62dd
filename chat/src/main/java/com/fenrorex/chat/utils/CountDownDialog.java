package com.fenrorex.chat.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrorex.chat.R;

/**
 * Shows the seconds left before a recording is stopped. It takes no key focus, so releasing the
 * held key still reaches the screen.
 */
public class CountDownDialog extends Dialog {
    private final TextView text;

    public CountDownDialog(Context context) {
        super(context);
        text = new TextView(context);
        text.setPadding(48, 48, 48, 48);
        setContentView(text);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public void setSeconds(long seconds) {
        text.setText(getContext().getString(R.string.count_down, seconds));
    }
}
