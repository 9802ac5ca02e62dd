package com.fenrorex.universal.activity;

import android.app.Activity;
import android.os.Bundle;

import com.fenrorex.universal.dagger.component.AppComponent;
import com.fenrorex.universal.mvp.IPresenter;

import javax.inject.Inject;

/**
 * Stand-in for the vendor framework's base activity: on create it sets up the activity's
 * component (which injects mPresenter), shows the layout that initContextView names and calls
 * initData; start, stop and destroy are passed on to the presenter.
 */
public abstract class BaseActivity<P extends IPresenter> extends Activity {
    @Inject
    protected P mPresenter;

    public abstract void setupActivityComponent(AppComponent appComponent);

    public abstract int initContextView(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivityComponent(new AppComponent());
        setContentView(initContextView(savedInstanceState));
        initData(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
