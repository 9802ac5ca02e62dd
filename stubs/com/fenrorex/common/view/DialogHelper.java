package com.fenrorex.common.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the vendor dialog builder. The conversation exit dialog shows the message and two
 * buttons, whose ids are the app's tv_delete_ok (confirm) and tv_cancel.
 */
public class DialogHelper {
    private final Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    public CenterDialog createConvExitDialog(CenterDialog.onCenterItemClickListener listener, String message) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(48, 48, 48, 48);
        TextView text = new TextView(context);
        text.setText(message);
        content.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        content.addView(buttons);
        CenterDialog dialog = new CenterDialog(context, content, listener);
        buttons.addView(button(dialog, "tv_cancel", android.R.string.cancel));
        buttons.addView(button(dialog, "tv_delete_ok", android.R.string.ok));
        return dialog;
    }

    private TextView button(CenterDialog dialog, String idName, int textRes) {
        TextView button = new TextView(context);
        button.setId(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
        button.setText(textRes);
        button.setPadding(32, 24, 32, 24);
        button.setOnClickListener(dialog);
        return button;
    }
}
