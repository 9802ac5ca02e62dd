/*
 * Shows the offline packet list in a vertical RecyclerView, a free-space label and an edit toggle,
 * and hands all data work to the presenter. The presenter answers through the view interface: it
 * supplies the adapter, asks for list refreshes, updates the free size, asks for mobile-data
 * confirmation and can end edit mode. The editing flag and the toggle's label change together.
 * Turning edit mode on sets both before calling the presenter, and cancelEdit resets both before
 * telling it. initData relies on mPresenter having been set in setupActivityComponent.
 */
package com.fenrorex.chat.offline.activity.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrorex.ai.local.entity.LocalPacket;
import com.fenrorex.chat.offline.R;
import com.fenrorex.chat.offline.activity.manager.OfflineManageContract.IOfflineManageView;
import com.fenrorex.chat.offline.adapter.DownloadAdapter;
import com.fenrorex.chat.offline.entity.DownOfflineLangItem;
import com.fenrorex.universal.activity.BaseActivity;
import com.fenrorex.universal.dagger.component.AppComponent;

import java.util.List;

/**
 * The offline packet manager: the packet list, the free space, and an edit control that turns
 * edit mode on and off.
 */
public class OfflineManageActivity extends BaseActivity<OfflineFileManagePresenter> implements IOfflineManageView {
    private RecyclerView packets;
    private TextView freeSize;
    private TextView edit;
    /**
     * True while edit mode is on; the toggle listener reads it to choose between starting and
     * cancelling edit mode.
     */
    private boolean editing;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // The model wraps the packet service with this activity as its Context, and the activity
        // itself is passed as the presenter's view.
        mPresenter = new OfflineFileManagePresenter(new OfflineManageModel(this), this);
    }

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.offline_manage;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        packets = findViewById(R.id.rv_packets);
        freeSize = findViewById(R.id.tv_free_size);
        edit = findViewById(R.id.tv_edit);
        // LinearLayoutManager defaults to vertical, so packets are shown one per row from top to
        // bottom.
        packets.setLayoutManager(new LinearLayoutManager(this));
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editing) {
                    cancelEdit();
                } else {
                    editing = true;
                    edit.setText(R.string.offline_cancel_edit);
                    mPresenter.edit();
                }
            }
        });
        // Called after the views and the click listener are set, since presenter callbacks such as
        // setAdapter and updateFreeSize write into these views.
        mPresenter.initData(getIntent());
    }

    @Override
    public void setAdapter(DownloadAdapter adapter) {
        packets.setAdapter(adapter);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void refresh(BaseQuickAdapter adapter, List<DownOfflineLangItem> localPacket) {
        // Replaces all rows of the given adapter with the new list; the raw BaseQuickAdapter type
        // is why the unchecked warning is suppressed.
        adapter.setNewData(localPacket);
    }

    @Override
    public void show4GConfirmDialog(final LocalPacket packet) {
        // Only the OK button forwards the packet to the presenter; Cancel has no listener, so the
        // dialog just closes and nothing is downloaded.
        new AlertDialog.Builder(this)
                .setMessage(R.string.offline_mobile_data_confirm)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.comfirmDownload(packet);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void cancelEdit() {
        editing = false;
        edit.setText(R.string.offline_edit);
        mPresenter.cancelEdit();
    }

    @Override
    public void updateFreeSize(String freeSize) {
        // The size arrives already formatted as text and is inserted into the string resource's
        // placeholder.
        this.freeSize.setText(getString(R.string.offline_free_size, freeSize));
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }
}
