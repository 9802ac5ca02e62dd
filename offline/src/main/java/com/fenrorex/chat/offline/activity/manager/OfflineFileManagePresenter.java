/*
 * Runs the offline language-packet management screen. On initData it registers a callback on the
 * model, calls checkUpgrade, wraps the model's packet list in a DownloadAdapter for the view,
 * wires row taps and shows free storage. A tap on a row's state icon is routed by the integer
 * packet state kept in the icon's tag: start or resume goes through network checks, pause calls
 * the model, and delete removes the packet and reloads the list. The model reports list changes
 * and errors back through the ICallback. edit and cancelEdit switch every row's edit mode, and
 * both need initData to have run first, since the adapter is created there.
 */
package com.fenrorex.chat.offline.activity.manager;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrorex.ai.local.entity.LocalPacket;
import com.fenrorex.ai.local.entity.Packet;
import com.fenrorex.ai.local.impl.ICallback;
import com.fenrorex.chat.offline.R;
import com.fenrorex.chat.offline.activity.manager.OfflineManageContract.IOfflineManageModel;
import com.fenrorex.chat.offline.activity.manager.OfflineManageContract.IOfflineManagePresenter;
import com.fenrorex.chat.offline.activity.manager.OfflineManageContract.IOfflineManageView;
import com.fenrorex.chat.offline.adapter.DownloadAdapter;
import com.fenrorex.chat.offline.entity.DownOfflineLangItem;
import com.fenrorex.chat.offline.utils.ButtonUtils;
import com.fenrorex.chat.offline.utils.OfflineChatUtils;
import com.fenrorex.logger.Logger;
import com.fenrorex.universal.mvp.BasePresenter;
import com.fenrorex.universal.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class OfflineFileManagePresenter extends BasePresenter<IOfflineManageModel, IOfflineManageView>
        implements IOfflineManagePresenter{

    /**
     * Created in initData over the model's list, then used by the click handler, the model
     * callback and the edit-mode methods.
     */
    private DownloadAdapter adapter;
    /**
     * Holds whichever list was fetched last: the model's list at start and after a delete, or the
     * adapter's own list in edit and cancelEdit.
     */
    private List<DownOfflineLangItem> mDatas;




    public OfflineFileManagePresenter(IOfflineManageModel iModel, IOfflineManageView iView) {
        super(iModel, iView);

    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        // Registered first, so the model already holds the callback when checkUpgrade is called.
        initDownloadCallback();
        mModel.checkUpgrade();

        mDatas = mModel.getPacketList();

        adapter = new DownloadAdapter(mDatas);
        mView.setAdapter(adapter);
        onItemClickListener();

        // Free storage text is computed once here and is not updated after downloads or deletes in
        // this presenter.
        String freeSize = OfflineChatUtils.getFreeSize(mView.getContext());
        mView.updateFreeSize(freeSize);

    }

    private void onItemClickListener() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // BaseQuickAdapter.getItem gives null for a position outside its list, and such a
                // tap is ignored.
                DownOfflineLangItem item = (DownOfflineLangItem) adapter.getItem(position);

                if (item == null) {
                    return;
                }

                if (view.getId() == R.id.item_img_down_state) {
                    if (view.getTag() != null && view.getTag() instanceof Integer) {
                        // The tag is the packet state that DownloadAdapter.convert stores, and it
                        // is set only in normal (non-edit) mode. States 3 and 5 match no branch
                        // here, so tapping does nothing; 4 tells the packet is already downloaded.
                        int state = (int) view.getTag();

                        // 0/2: start or resume the download, 1: pause it
                        if (state == 0 || state == 2) {

                            // A tap that ButtonUtils reports as a fast repeat for this id is
                            // dropped, so one quick double tap cannot start the download path
                            // twice.
                            if (!ButtonUtils.isFastDoubleClick(R.id.item_img_down_state)) {
                                if (item.getPacket() != null) {
                                    checkDownload(item);
                                }
                            }


                        } else if (state == 1) {
                            if (item.getPacket() != null) {
                                // The state is set to 2 locally right after pausing, so the icon
                                // turns into resume without waiting for a model refresh.
                                mModel.pauseDownload(item.getPacket());
                                item.getPacket().setState(2);
                                adapter.notifyDataSetChanged();

                            }
                        } else if (state == 4) {
                            // download only shows the already-downloaded message when the packet
                            // is still in state 4 and never starts a new download for it.
                            download(item.getPacket());
                        }

                    }
                } else if (view.getId() == R.id.item_btn_delete) {
                    if (item.getPacket() != null) {
                        // After the delete the list is fetched anew from the model and given to
                        // the adapter, and the view leaves edit mode. The tapped item's packet is
                        // then put back to state 0, the start-download state, before the rows are
                        // redrawn.
                        mModel.delete(item.getPacket());
                        mDatas = mModel.getPacketList();
                        adapter.setNewData(mDatas);
                        mView.cancelEdit();

                        item.getPacket().setState(0);
                        adapter.notifyDataSetChanged();

                    }
                }


            }
        });


    }

    /**
     * Used for taps in states 0 and 2. Without a network it shows a network error. On Wi-Fi it
     * calls download and marks the packet state 1 at once, so the row shows pause and progress. On
     * mobile data it asks the view to confirm first. Any other connection type is only logged.
     */
    private void checkDownload(DownOfflineLangItem item) {
        if (NetworkUtils.INSTANCE.hasNetwork(mView.getContext())) {
            if (OfflineChatUtils.isConnectWifi(mView.getContext())) {
                download(item.getPacket());
                item.getPacket().setState(1);
                adapter.notifyDataSetChanged();

            } else if (OfflineChatUtils.isMobileConnect(mView.getContext())) {
                mView.show4GConfirmDialog(item.getPacket());

            } else {
                Logger.e("download offline fail network unknown type");
            }

        } else {
            mView.showMessage(mView.getContext().getString(R.string.network_error));
        }
    }



    private void initDownloadCallback() {

        mModel.setCallback(new ICallback() {
            @Override
            public void onRefresh(List<LocalPacket> localPacket) {
                Logger.i("onRefresh localPacket list");
                // Each LocalPacket is wrapped in a new row in default mode. The helper below then
                // gets the adapter's current rows together with these new rows, and its result is
                // what the view receives.
                List<DownOfflineLangItem> languageItems = new ArrayList<>();

                if (localPacket != null) {
                    for (LocalPacket packet :
                            localPacket) {
                        DownOfflineLangItem item = new DownOfflineLangItem();
                        item.setEidtState(DownOfflineLangItem.EDIT_STATE_DEFAULT);

                        item.setPacket(packet);
                        languageItems.add(item);
                    }
                }

                languageItems = OfflineChatUtils.updateNewDataEditState(adapter.getData(), languageItems);

                // A null list still yields an empty row list, but the view is not refreshed, so
                // the rows on screen stay as they are.
                if (localPacket != null && mView != null) {
                    mView.refresh(adapter, languageItems);
                }

            }

            @Override
            public void onUpdate(int langId) {
            }

            @Override
            public void onError(@Nullable Packet packet, int errorCode) {
                // Every download error, with or without a packet, shows the same generic failure
                // message.
                if (mView != null) {
                    mView.showMessage(mView.getContext().getString(R.string.offline_download_fail));
                }

            }
        });
    }

    /**
     * Reached from checkDownload on Wi-Fi and from taps in state 4. A null packet does nothing. A
     * packet in state 4 only gets the downloaded message. With no network it shows an error, and
     * on mobile data it shows the 4G confirmation instead of downloading. Otherwise it asks the
     * model to download.
     */
    private void download(LocalPacket packet) {

        if (packet != null) {

            if (packet.getState() == 4) {
                mView.showMessage(mView.getContext().getString(R.string.offline_downcompleted_toast));
                return;
            }

            if (NetworkUtils.INSTANCE.hasNetwork(mView.getContext())) {
                if (OfflineChatUtils.isMobileConnect(mView.getContext())) {
                    mView.show4GConfirmDialog(packet);
                } else {
                    mModel.download(packet);
                }
            } else {
                mView.showMessage(mView.getContext().getString(R.string.network_error));
            }

        }

    }



    /**
     * Skips every state and network check that download applies, and the presenter itself does not
     * call it.
     */
    @Override
    public void comfirmDownload(LocalPacket packet) {
        mModel.download(packet);
    }

    @Override
    public void edit() {
        // Works on the adapter's own list, so the changed edit mode shows on the next bind. In
        // edit mode convert shows the delete area for states 1 to 4.
        mDatas = adapter.getData();
        for (DownOfflineLangItem item :
                mDatas) {
            item.setEidtState(DownOfflineLangItem.EDIT_STATE_EDIT);
        }

        adapter.notifyDataSetChanged();

    }

    @Override
    public void cancelEdit() {
        // Takes the adapter's current list, as edit does, so rows that a refresh brought in are
        // reset too.
        mDatas = adapter.getData();
        for (DownOfflineLangItem item :
                mDatas) {
            item.setEidtState(DownOfflineLangItem.EDIT_STATE_DEFAULT);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
