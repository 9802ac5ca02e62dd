package com.fenrorex.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Stand-in for the vendor centred dialog: reports a click on any of its views to the listener.
 */
public class CenterDialog extends Dialog implements View.OnClickListener {
    public interface onCenterItemClickListener {
        void OnCenterItemClick(CenterDialog dialog, View view);
    }

    private final onCenterItemClickListener listener;

    public CenterDialog(Context context, View content, onCenterItemClickListener listener) {
        super(context);
        this.listener = listener;
        setContentView(content);
    }

    @Override
    public void onClick(View view) {
        listener.OnCenterItemClick(this, view);
    }
}
