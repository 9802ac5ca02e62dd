package com.fenrorex.universal.mvp;

import android.content.Intent;

/**
 * Stand-in for the vendor MVP framework's presenter: the lifecycle its activity drives.
 */
public interface IPresenter {
    void initData(Intent intent);

    void onStart();

    void onStop();

    void onDestroy();
}
