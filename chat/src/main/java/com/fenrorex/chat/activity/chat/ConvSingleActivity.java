/*
 * Conversation screen driven by device keys. Pressing KEY_A or KEY_B asks the presenter to switch
 * to that side's language, and releasing it stops recording, with or without saving. Dagger
 * injects ConPresenter through ConvModel, and the device key codes come from Device.build() in
 * setupActivityComponent. The presenter drives the screen back through IConView: setAdapter binds
 * the views, showALanguage and showBLanguage fill the labels and flags, and showRecordAnim starts
 * the mic animation together with a countdown that stops recording. Language pickers report back
 * through onActivityResult, and intercom is broadcast as disabled while the screen exists.
 */
package com.fenrorex.chat.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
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
import com.fenrorex.chat.activity.chat.ConvModel.Key_Statu;
import com.fenrorex.chat.offline.utils.ButtonUtils;
import com.fenrorex.chat.utils.CountDownDialog;
import com.fenrorex.chat.utils.CountDownTimerUtils;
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

public class ConvSingleActivity extends BaseActivity<ConPresenter> implements
        ConvContract.IConView, View.OnClickListener{

    /**
     * The A and B request codes are matched in onActivityResult to store the language picked for
     * that side.
     */
    public static final int REQUEST_CODE_ALANGUAGE = 0x101;   //languageA切换
    public static final int REQUEST_CODE_BLANGUAGE = 0x102;   //languageB切换
    public static final int REQUEST_CALLCENTER = 0x103;  //跳转呼叫中心
    RecyclerView recyclerView;
    TextView mLanguageATv;
    TextView mLanguageBTv;
    private AnimationDrawable volumeAnim;
    /**
     * Read from the launching intent's "fastjump" extra, and false when the extra is absent.
     */
    private boolean fastJump;
    private ImageView mic_speaking;

    private TextView tv_title;
    private LinearLayout linear_left,linear_right;
    private TextView mCallCenterTv;
    /**
     * Assigned in initData; before that, showALanguage and showBLanguage set the name but skip the
     * flag image.
     */
    private ConfigUtils flagManager;
    private ImageView ivBack;
    private LinearLayout ll_tip;
    private TextView tv_left;
    private TextView tv_right;
    private LinearLayout llChange;
    private ShapeImageView ivA ;
    private ShapeImageView ivB ;


    /**
     * Per-device hardware key codes, filled in setupActivityComponent from Device.build().
     */
    private int KEY_A_CODE;
    private int KEY_B_CODE;
    private int KEY_INTERCOM;
    private int KEY_STUDY;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Injection happens here, so mPresenter exists before initData runs. ConvModel's
        // constructor calls getActivity, which returns this activity, and builds its ConvService
        // from it.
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
        StatusBarCompat.compat(this, getResources().getColor(R.color.color_title_bg));
        fastJump = getIntent().getBooleanExtra("fastjump",false);
        // Paired with the true sent in onDestroy, so intercom stays disabled for as long as this
        // screen exists.
        setIntercomEnable(false);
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


    /**
     * Finds the views and wires their click handlers. It is called only from setAdapter, so every
     * view field stays null until the presenter supplies an adapter.
     */
    private void initView(){
        linear_left = findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.conversation));
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivA = findViewById(R.id.img_chat_a);
        ivB = findViewById(R.id.img_chat_b);

        ll_tip = findViewById(R.id.ll_tip);
        ll_tip.setOnClickListener(this);
        tv_left = findViewById(R.id.tv_left);
        tv_right= findViewById(R.id.tv_right);
        findViewById(R.id.ll_left).setOnClickListener(this);
        llChange = findViewById(R.id.ll_change);
        llChange.setOnClickListener(this);
        findViewById(R.id.ll_right).setOnClickListener(this);

        recyclerView = findViewById(R.id.page_chating_content);
        mLanguageATv = findViewById(R.id.tv_language_A);
        findViewById(R.id.rt_language_A).setOnClickListener(this);
        mLanguageBTv = findViewById(R.id.tv_language_B);
        findViewById(R.id.rt_language_B).setOnClickListener(this);
        mic_speaking = findViewById(R.id.icon_turnyi);
        mCallCenterTv = findViewById(R.id.tv_ok);
        linear_right = findViewById(R.id.linear_ok);
        linear_right.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        flagManager = ConfigUtils.INSTANCE;
        mPresenter.initData();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_tip){
            ll_tip.setVisibility(View.GONE);

        }else if (v.getId() == R.id.ll_change){  //对a b 对话内容状态的改变

            // Shows the tip with the labels swapped, B's name on the left and A's on the right,
            // and then asks the presenter to change sides.
            ll_tip.setVisibility(View.VISIBLE);
            tv_left.setText(mLanguageBTv.getText().toString());
            tv_right.setText(mLanguageATv.getText().toString());
            mPresenter.changeAOrB();

        }else if (v.getId() == R.id.rt_language_A || v.getId() == R.id.ll_left) {
            mPresenter.settingALanguage();
        } else if (v.getId() == R.id.rt_language_B || v.getId() == R.id.ll_right) {
            mPresenter.settingBLanguage();
        }else if (v.getId() == R.id.linear_left || v.getId() == R.id.iv_back){
            showExitDialog();
        }else if (v.getId() == R.id.linear_ok){
            // The call center opens only on device type 0, and a quick second tap on the same view
            // is ignored.
            if (Device.build().getDeviceType() == 0
                    && !ButtonUtils.isFastDoubleClick(R.id.linear_ok)
                    ){
                mPresenter.jump2CallCenter();
            }
        }
    }

    /**
     * The side whose key is held. dispatchKeyEvent sets it on a key's first accepted press and
     * resets it to NONE on release, so the other side's key is ignored in between.
     */
    private Key_Statu key_statu = Key_Statu.NONE;
    private CountDownTimerUtils countDownTimerUtils;
    private UIProgressView loadingview;

    /**
     * Consumes every A and B key event. An ACTION_DOWN while NONE, with no loading dialog showing,
     * switches to that side's language and marks that side as held; repeated downs from a held key
     * then do nothing, because the state is no longer NONE. A release stops recording and resets
     * to NONE unless the other side is held. Example: A down sets KEY_A, B down is swallowed, B up
     * does nothing because KEY_A holds, and A up stops recording and sets NONE.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KEY_A_CODE){
            if (key_statu == Key_Statu.KEY_B){
                return true;
            }
            // While the loading dialog is up, the press is consumed but starts nothing and leaves
            // the state at NONE.
            if (!isLoadingShow() && Key_Statu.NONE == key_statu) {
                mPresenter.switchALanguage();
                key_statu = Key_Statu.KEY_A;
            }
            return true;
        }else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KEY_B_CODE){
            if (key_statu == Key_Statu.KEY_A){
                return true;
            }
            if (!isLoadingShow() && Key_Statu.NONE == key_statu) {
                mPresenter.switchBLanguage();
                key_statu = Key_Statu.KEY_B;
            }
            return true;
        }else if (Device.build().getDeviceType() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KEY_STUDY ){
            // the study key acts as the B key on this device type
            if (key_statu == Key_Statu.KEY_A){
                return true;
            }
            if (!isLoadingShow() && Key_Statu.NONE == key_statu) {
                mPresenter.switchBLanguage();
                key_statu = Key_Statu.KEY_B;
            }
            return true;
        }else if ((keyCode == KEY_A_CODE || keyCode == KEY_B_CODE)
                && event.getAction() == KeyEvent.ACTION_UP){
            Logger.i("key_A or key_B is up");

            if (keyCode == KEY_A_CODE && key_statu != Key_Statu.KEY_B){
                stopRecord();
                key_statu = Key_Statu.NONE;
            }else if ((keyCode == KEY_B_CODE || keyCode == KEY_STUDY) && key_statu != Key_Statu.KEY_A){
                stopRecord();
                key_statu = Key_Statu.NONE;
            }
            return  true;
        }else if (Device.build().getDeviceType() == 0
                && event.getAction() == KeyEvent.ACTION_UP && keyCode == KEY_STUDY){
            Logger.i("key_ is up");
            if (keyCode == KEY_A_CODE && key_statu != Key_Statu.KEY_B){
                key_statu = Key_Statu.NONE;
            }else if ((keyCode == KEY_B_CODE || keyCode == KEY_STUDY) && key_statu != Key_Statu.KEY_A){
                stopRecord();
                key_statu = Key_Statu.NONE;
            }
            return  true;
        }
        // Holding the intercom key offers to switch to intercom. This runs on every repeated down
        // after the twentieth, and the event still passes on to super.
        if (keyCode == KEY_INTERCOM && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() > 20){
            showIntercomDialog();
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Dismisses the countdown dialog if a timer was ever created.
     */
    private void clearCountDownInfo() {
        if (countDownTimerUtils != null) {
            Logger.i(" clearCountDownInfo");
            countDownTimerUtils.dismissDialog();
        }
    }

    /**
     * The timer is built once, 55000 ms long with 1000 ms ticks, and restarted for each recording.
     * When it finishes it calls stopRecord, so a turn ends after 55 seconds even if the key is
     * still down.
     */
    private void startCountDown() {
        if (countDownTimerUtils == null) {
            countDownTimerUtils = new CountDownTimerUtils(this, new CountDownDialog(this), 55000, 1000);
            countDownTimerUtils.setListener(new CountDownTimerUtils.OnCountDownTimerListener() {
                @Override
                public void onFinish() {
                    Logger.d(" countdownTimer onFinish");
                    stopRecord();

                }

                @Override
                public void onKeyUp() {

                }
            });
            countDownTimerUtils.startCountDown();
        } else {
            countDownTimerUtils.startCountDown();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A missing CheckedLangId extra stores id 0, and
        // readPreferences runs even when data is null.
        if (requestCode == REQUEST_CODE_ALANGUAGE
                && resultCode == Activity.RESULT_OK){
            if (data != null) {
                int languageId = data.getIntExtra("CheckedLangId", 0);
                mPresenter.saveALanguage(languageId);
            }
            mPresenter.readPreferences();
        }else if(requestCode == REQUEST_CODE_BLANGUAGE
                && resultCode == Activity.RESULT_OK){
            if (data != null) {
                int languageId = data.getIntExtra("CheckedLangId", 0);
                mPresenter.saveBLanguage(languageId);
            }
            mPresenter.readPreferences();
        }

    }

    private void stopRecord(){
        // After a fast jump, the first stop passes false to the presenter and clears the flag, so
        // every later stop passes true.
        if (fastJump){
            mPresenter.stopRecord(false);
            fastJump = false;
        }else {
            mPresenter.stopRecord(true);
        }
    }

    @Override
    public void showLoading() {
        // Each call creates a new dialog. The field keeps only the latest one, which is what
        // isLoadingShow and hideLoading check.
        loadingview = new UIProgressView(this);
        loadingview.setCancelable(true);
        loadingview.show();
        loadingview.setOnCancelLinstener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the loading dialog tells the presenter to removeQueue.
                mPresenter.removeQueue();
            }
        });
    }

    @Override
    public boolean isLoadingShow() {
        // Returns false before the first showLoading.
        if (null != loadingview && loadingview.isShowing()) {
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
        // Index of the newest row, the count minus one; with 5 items it scrolls to position 4.
        final int position = recyclerView.getAdapter().getItemCount() -1;
        recyclerView.scrollToPosition(position);
    }

    @Override
    public void requestFocusWithItem(int position) {
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The views are bound here rather than in onCreate, so this must run before any other view
        // method.
        initView();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
    }




    @Override
    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void launchActivityForResult(Intent intent, int requestCode) {
        // Every activity started for a result gets a boolean "fast" extra set to true.
        intent.putExtra("fast",true);
        startActivityForResult(intent, requestCode);
    }



    @Override
    public void killMyself() {

    }

    @Override
    public void showMessage(final String message) {
        // Posts to the UI thread, so the presenter may call this from a worker thread.
        runOnUiThread(new Runnable() {
            @Override
                public void run() {
                Toast.makeText(ConvSingleActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void showAMsg() {

    }

    @Override
    public void showALanguage(Language aLanguage) {
        // A null language leaves the label as it is. The flag image loads from the Flag's URL with
        // lang_default as the placeholder, and is skipped when ConfigUtils has no Flag for the id.
        if (null != aLanguage) {
            mLanguageATv.setText(aLanguage.getName());
            if (flagManager != null) {
                Flag flag = flagManager.getFlag(this,aLanguage.getId());
                if (flag != null) {
                    GlideUtils.loadNetworkUrl(getApplicationContext(),flag.getFlag(),R.mipmap.lang_default,ivA);
                }
            }
        }
    }

    @Override
    public void showBLanguage(Language bLanguage) {
        if (null != bLanguage) {
            mLanguageBTv.setText(bLanguage.getName());
            if (flagManager != null) {
                Flag flag = flagManager.getFlag(this,bLanguage.getId());
                if (flag != null) {
                    GlideUtils.loadNetworkUrl(getApplicationContext(),flag.getFlag(),R.mipmap.lang_default,ivB);
                }
            }
        }
    }

    @Override
    public void showCallCenter() {
        mCallCenterTv.setVisibility(View.VISIBLE);
        mCallCenterTv.setText(getString(R.string.callcenter));
    }

    @Override
    public void hideCallCenter() {
        mCallCenterTv.setVisibility(View.GONE);
    }

    @Override
    public void showRecordAnim() {
        mic_speaking.setImageResource(R.drawable.anim_volume);
        volumeAnim = (AnimationDrawable) mic_speaking.getDrawable();
        volumeAnim.start();
        startCountDown();
    }

    @Override
    public void stopRecordAnim() {
        // volumeAnim stays null until the first showRecordAnim.
        if (volumeAnim != null) {
            volumeAnim.stop();
        }
        mic_speaking.setImageResource(R.mipmap.mic_1);
        clearCountDownInfo();
    }

    @Override
    public void startPlayAnim() {

    }

    @Override
    public void stopPlayAnim() {

    }


    /**
     * Confirming stops all playback through the presenter and finishes the screen; cancel only
     * closes the dialog.
     */
    private void showExitDialog(){
        DialogHelper dialogHelper = new DialogHelper(this);
        dialogHelper.createConvExitDialog(new CenterDialog.onCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                if (view.getId() == R.id.tv_delete_ok) {
                    mPresenter.stopAllPlay();
                    finish();
                }else if (view.getId() == R.id.tv_cancel){
                    dialog.cancel();
                }
            }
        },getString(R.string.confirm_exit)).show();
    }

    /**
     * Uses the exit dialog with the jump_intercom text. Confirming stops playback, closes the
     * dialog and starts intercom without finishing this activity.
     */
    private void showIntercomDialog(){
        DialogHelper dialogHelper = new DialogHelper(this);
        dialogHelper.createConvExitDialog(new CenterDialog.onCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                if (view.getId() == R.id.tv_delete_ok) {
                    mPresenter.stopAllPlay();
                    dialog.cancel();
                    IntercomUtils.startIntercom(ConvSingleActivity.this);
                }else if (view.getId() == R.id.tv_cancel){
                    dialog.cancel();
                }
            }
        },getString(R.string.jump_intercom)).show();
    }

    /**
     * Broadcasts the flag as the IntercomEnabled extra; onCreate sends false and onDestroy sends
     * true.
     */
    private void setIntercomEnable(boolean enable){
        Intent intent = new Intent();
        intent.setAction("com.fenrorex.partner.intercom_Enabled");
        intent.putExtra("IntercomEnabled",enable);
        sendBroadcast(intent);

    }

    /**
     * Lets the presenter read which side's key is held.
     */
    public Key_Statu getKeyStatu() {
        return key_statu;
    }
}
