package com.fenrorex.chat.activity.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrorex.chat.R;
import com.fenrorex.chat.utils.ButtonUtils;
import com.fenrorex.common.Device;
import com.fenrorex.common.utils.GlideUtils;
import com.fenrorex.common.utils.IntercomUtils;
import com.fenrorex.common.utils.StatusBarCompat;
import com.fenrorex.common.view.CenterDialog;
import com.fenrorex.common.view.DialogHelper;
import com.fenrorex.common.view.ShapeImageView;
import com.fenrorex.common.view.UIProgressView;
import com.fenrorex.logger.Logger;
import com.fenrorex.universal.activity.BaseActivity;
import com.fenrorex.universal.dagger.component.AppComponent;
import com.fenrorex.universal.entity.flag.Flag;
import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.utils.ConfigUtils;

public class ConvSingleActivity extends BaseActivity<ConPresenter> implements ConvContract.IConView, View.OnClickListener {
    private boolean fastJump;
    /**
     * These codes match results in onActivityResult. A and B language picks are told apart only by
     * these values.
     */
    public static final int REQUEST_CODE_ALANGUAGE = 0x101;
    public static final int REQUEST_CODE_BLANGUAGE = 0x102;
    public static final int REQUEST_CALLCENTER = 0x103;
    private ConfigUtils flagManager;
    TextView mLanguageATv;
    TextView mLanguageBTv;
    private ImageView ivBack;
    private LinearLayout ll_tip;
    private TextView tv_left;
    private TextView tv_right;
    RecyclerView recyclerView;

    private int KEY_A_CODE;//A 键的code值
    private int KEY_B_CODE;//B 键的code值
    private int KEY_INTERCOM;//对讲键的code值
    private int KEY_STUDY;//学习键的code值

    /**
     * Key codes come from the device model. They must be set before dispatchKeyEvent compares
     * against them.
     */
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerConComponent.builder().convModel(new ConvModel(this)).build().inject(this);
        Device device = Device.build();
        KEY_A_CODE = device.getKEY_A_CODE();
        KEY_B_CODE = device.getKEY_B_CODE();
        KEY_INTERCOM = device.getKEY_INTERCOM();
        KEY_STUDY = device.getKEY_STUDY();
    }

    @Override
    public Context getActivity() {
        return this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this,getResources().getColor(android.R.color.black));
        fastJump = getIntent().getBooleanExtra("fastjump", false);
        // Intercom is switched off by broadcast while this screen is alive. onDestroy re-enables
        // it, so the two calls must stay paired.
        setIntercomEnable(false);
    }

    private void setIntercomEnable(boolean enable) {
        Intent intent = new Intent();
        intent.setAction("com.fenrorex.partner.intercom_Enabled");
        intent.putExtra("IntercomEnabled", enable);
        sendBroadcast(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        setIntercomEnable(true);
        super.onDestroy();
    }

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.conv_single;
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivA = findViewById(R.id.img_chat_a);
        ivB = findViewById(R.id.img_chat_b);

        ll_tip = findViewById(R.id.ll_tip);
        ll_tip.setOnClickListener(this);
        tv_left = findViewById(R.id.tv_left);
        tv_right= findViewById(R.id.tv_right);

        recyclerView = findViewById(R.id.page_chating_content);

        mLanguageATv = findViewById(R.id.tv_language_A);
        findViewById(R.id.ll_left).setOnClickListener(this);

        llChange = findViewById(R.id.ll_change);
        llChange.setOnClickListener(this);
        mLanguageBTv = findViewById(R.id.tv_language_B);
        findViewById(R.id.ll_right).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // flagManager is set only here. Flag lookups before initData are skipped by their null
        // checks.
        flagManager = ConfigUtils.INSTANCE;
        mPresenter.initData();
    }

    @Override
    public void onClick(View v) {
        // Tapping the tip hides it. It is shown again on the next swap.
        if (v.getId() == R.id.ll_tip){
            ll_tip.setVisibility(View.GONE);

        }else if (v.getId() == R.id.ll_change){  //对a b 对话内容状态的改变

            ll_tip.setVisibility(View.VISIBLE);
            // The tip shows the swapped pair with B on the left and A on the right, set before the
            // presenter swaps the sides.
            tv_left.setText(mLanguageBTv.getText().toString());
            tv_right.setText(mLanguageATv.getText().toString());
            mPresenter.changeAOrB();


        }else if (v.getId() == R.id.ll_left) {
            mPresenter.settingALanguage();

        } else if (v.getId() == R.id.ll_right) {
            mPresenter.settingBLanguage();

        }else if (v.getId() == R.id.iv_back) {
            showExitDialog();

        }else if (v.getId() == R.id.linear_ok && Device.build().getDeviceType() == 0) {
            // Debounces repeated taps on the OK button so the call center is not launched twice.
            if (!ButtonUtils.isFastDoubleClick(R.id.linear_ok)) {
                mPresenter.jump2CallCenter();
            }
        }
    }

    /**
     * Tracks which talk key is held. NONE means idle. While one of A or B is held, presses of the
     * other key are consumed without starting a second recognition.
     */
    private ConvModel.Key_Statu key_statu = ConvModel.Key_Statu.NONE;

    //按下A/B键开始识别，抬起时停止识别
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keycode = event.getKeyCode();
        // Holding a key sends repeated ACTION_DOWN events. Only a press seen in NONE starts
        // recognition, so repeats are consumed without restarting. While loading is shown the
        // press is consumed and the state stays NONE.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keycode == KEY_A_CODE) {
            if (key_statu == ConvModel.Key_Statu.KEY_B) {
                return true;
            }
            if (isLoadingShow()) {
            } else if (ConvModel.Key_Statu.NONE == key_statu) {
                mPresenter.switchALanguage();
                key_statu = ConvModel.Key_Statu.KEY_A;
            }
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && keycode == KEY_B_CODE) {
            if (key_statu == ConvModel.Key_Statu.KEY_A) {
                return true;
            }
            if (isLoadingShow()) {
            } else if (ConvModel.Key_Statu.NONE == key_statu) {
                mPresenter.switchBLanguage();
                key_statu = ConvModel.Key_Statu.KEY_B;
            }
            return true;
        }
        // On device type 0 the study key acts as a second B key. It switches to the B language and
        // marks KEY_B.
        if (Device.build().getDeviceType() == 0 && event.getAction() == KeyEvent.ACTION_DOWN && keycode == KEY_STUDY) {
            if (key_statu == ConvModel.Key_Statu.KEY_A) {
                return true;
            }
            if (isLoadingShow()) {
            } else if (ConvModel.Key_Statu.NONE == key_statu) {
                mPresenter.switchBLanguage();
                key_statu = ConvModel.Key_Statu.KEY_B;
            }
            return true;
        }
        // A release always stops recognition. The state is cleared only if the released key does
        // not conflict with the key still held. For example, releasing A while B is held leaves
        // KEY_B set.
        if ((keycode == KEY_A_CODE || keycode == KEY_B_CODE) && event.getAction() == KeyEvent.ACTION_UP) {
            Logger.i("key_A or key_B is up");
            stopRecognition();
            if (keycode == KEY_A_CODE && key_statu != ConvModel.Key_Statu.KEY_B) {
                key_statu = ConvModel.Key_Statu.NONE;
            } else if ((keycode == KEY_B_CODE || keycode == KEY_STUDY) && key_statu != ConvModel.Key_Statu.KEY_A) {
                key_statu = ConvModel.Key_Statu.NONE;
            }
            return true;
        }
        if (Device.build().getDeviceType() == 0 && keycode == KEY_STUDY && event.getAction() == KeyEvent.ACTION_UP) {
            Logger.i("key_ is up");
            stopRecognition();
            if (keycode == KEY_A_CODE && key_statu != ConvModel.Key_Statu.KEY_B) {
                key_statu = ConvModel.Key_Statu.NONE;
            } else if ((keycode == KEY_B_CODE || keycode == KEY_STUDY) && key_statu != ConvModel.Key_Statu.KEY_A) {
                key_statu = ConvModel.Key_Statu.NONE;
            }
            return true;
        } else if (keycode == KEY_INTERCOM && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() > 20) {
            showIntercomDialog();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public ConvModel.Key_Statu getKeyStatu() {
        return key_statu;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ALANGUAGE && resultCode == RESULT_OK) {
            if (null != data) {
                // A missing extra gives language id 0. readPreferences runs after the save so the
                // shown languages are reloaded.
                int langid = data.getIntExtra("CheckedLangId", 0);
                mPresenter.saveALanguage(langid);
                if (flagManager != null) {
                    Flag flag = flagManager.getFlag(this,langid);
                    if (flag != null) {
                        GlideUtils.loadNetworkUrl(getApplicationContext(),flag.getFlag(),R.mipmap.lang_default,ivA);
                    }
                }
            }
            mPresenter.readPreferences();
        } else if (requestCode == REQUEST_CODE_BLANGUAGE && resultCode == RESULT_OK) {
            int langid = data.getIntExtra("CheckedLangId", 0);
            mPresenter.saveBLanguage(langid);
            mPresenter.readPreferences();
            if (flagManager != null) {
                Flag flag = flagManager.getFlag(this,langid);
                if (flag != null) {
                    GlideUtils.loadNetworkUrl(getApplicationContext(),flag.getFlag(),R.mipmap.lang_default,ivB);
                }
            }
        }
    }

    private void stopRecognition() {
        // After a fast jump, only the first stop passes false. The flag is then cleared, so every
        // later stop passes true.
        if (fastJump) {
            mPresenter.stopRecognition(false);
            fastJump = false;
        } else {
            mPresenter.stopRecognition(true);
        }
    }

    //显示退出对话框
    private void showExitDialog() {
        DialogHelper mDialogHelper = new DialogHelper(this);
        mDialogHelper.createConvExitDialog(new CenterDialog.onCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                if (view.getId() == R.id.tv_delete_ok) {
                    // Playback is stopped before the screen finishes.
                    mPresenter.stopAllPlay();
                    finish();
                } else if (view.getId() == R.id.tv_cancel) {
                    dialog.cancel();
                }
            }
        }, getString(R.string.confirm_exit)).show();
    }

    //显示 对讲机
    private void showIntercomDialog() {
        DialogHelper mDialogHelper = new DialogHelper(this);
        mDialogHelper.createConvExitDialog(new CenterDialog.onCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                if (view.getId() == R.id.tv_delete_ok) {
                    // Playback is stopped before handing over to the intercom.
                    mPresenter.stopAllPlay();
                    dialog.cancel();
                    IntercomUtils.startIntercom(ConvSingleActivity.this);
                } else if (view.getId() == R.id.tv_cancel) {
                    dialog.cancel();
                }
            }
        }, getString(R.string.jump_intercom)).show();
    }

    private UIProgressView loadingview;
    private LinearLayout llChange;
    private ShapeImageView ivA ;
    private ShapeImageView ivB ;

    @Override
    public void showLoading() {
        // Each call builds a new dialog. Cancelling it with back clears the presenter's queue.
        loadingview = new UIProgressView(this);
        loadingview.setCancelable(true);
        loadingview.show();
        loadingview.setOnCancelLinstener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mPresenter.removeQueue();
            }
        });
    }

    @Override
    public boolean isLoadingShow() {
        if (loadingview != null && loadingview.isShowing()) {
            return true;
        }
        return false;
    }

    @Override
    public void hideLoading() {
        if (loadingview != null) {
            loadingview.dismiss();
        }
    }

    @Override
    public void refresh() {
        // Scrolls to the last message. With an empty adapter the index is -1.
        int size = recyclerView.getAdapter().getItemCount() - 1;
        recyclerView.scrollToPosition(size);
    }

    @Override
    public void requestFocusWithItem(int position) {

    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The views are looked up here, not in onCreate. Every view field stays null until the
        // presenter hands over the adapter, so this must run before any click, language or refresh
        // callback.
        initView();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void launchActivityForResult(Intent intent, int code) {
        // Every activity launched for a result is tagged with the "fast" extra.
        intent.putExtra("fast", true);
        startActivityForResult(intent, code);
    }

    @Override
    public void killMyself() {
    }

    @Override
    public void showMessage(final String message) {
        // Posted to the UI thread because the presenter may report messages from a worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ConvSingleActivity.this,message,Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void showAMsg() {
    }

    @Override
    public void showALanguage(Language a) {
        if (a != null) {
            mLanguageATv.setText(a.getName());
            if (flagManager != null) {
                Flag flag = flagManager.getFlag(this,a.getId());
                if (flag != null) {
                    GlideUtils.loadNetworkUrl(getApplicationContext(),flag.getFlag(),R.mipmap.lang_default,ivA);
                }
            }
        }
    }

    @Override
    public void showBLanguage(Language b) {
        if (b != null) {
            mLanguageBTv.setText(b.getName());

            if (flagManager != null) {
                Flag flag = flagManager.getFlag(this,b.getId());
                if (flag != null) {
                    GlideUtils.loadNetworkUrl(getApplicationContext(),flag.getFlag(),R.mipmap.lang_default,ivB);
                }
            }
        }
    }

    @Override
    public void showCallCenter() {

    }

    @Override
    public void hideCallCenter() {

    }

    @Override
    public void showRecordAnim() {
    }

    @Override
    public void stopRecordAnim() {
    }

    @Override
    public void startPlayAnim() {
    }

    @Override
    public void stopPlayAnim() {
    }
}
