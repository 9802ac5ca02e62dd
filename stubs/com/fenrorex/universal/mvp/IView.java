package com.fenrorex.universal.mvp;

import android.content.Intent;

/**
 * Stand-in for the vendor MVP framework's view: loading, messages and navigation.
 */
public interface IView {
    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void launchActivity(Intent intent);

    void killMyself();
}
