package com.fenrorex.chat.utils;

import android.content.Context;
import android.os.CountDownTimer;

/**
 * Counts a recording's time down: the dialog shows the last ten seconds, and the listener hears
 * when the time is up.
 */
public class CountDownTimerUtils {
    public interface OnCountDownTimerListener {
        void onFinish();

        void onKeyUp();
    }

    private static final long SHOW_DIALOG_MILLIS = 10000;
    private final CountDownDialog dialog;
    private final CountDownTimer timer;
    private OnCountDownTimerListener listener;

    public CountDownTimerUtils(Context context, final CountDownDialog dialog, long millisInFuture, long countDownInterval) {
        this.dialog = dialog;
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished <= SHOW_DIALOG_MILLIS) {
                    dialog.setSeconds(millisUntilFinished / 1000);
                    dialog.show();
                }
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
    }

    public void setListener(OnCountDownTimerListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the count from the beginning.
     */
    public void startCountDown() {
        timer.cancel();
        timer.start();
    }

    /**
     * Stops the count and hides the dialog.
     */
    public void dismissDialog() {
        timer.cancel();
        dialog.dismiss();
    }
}
