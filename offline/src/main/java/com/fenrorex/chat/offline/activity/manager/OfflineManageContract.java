/*
 * Declares the model, view and presenter interfaces of the offline packet management screen, all
 * visible only in this package. The model owns packets and downloads and reports back through the
 * ICallback passed to setCallback. The presenter reads getPacketList and calls download,
 * pauseDownload and delete.
 */
package com.fenrorex.chat.offline.activity.manager;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrorex.ai.local.entity.LocalPacket;
import com.fenrorex.ai.local.impl.ICallback;
import com.fenrorex.chat.offline.adapter.DownloadAdapter;
import com.fenrorex.chat.offline.entity.DownOfflineLangItem;
import com.fenrorex.universal.mvp.IModel;
import com.fenrorex.universal.mvp.IPresenter;
import com.fenrorex.universal.mvp.IView;

import java.util.List;

public class OfflineManageContract {

    interface IOfflineManageModel extends IModel {

        void setCallback(ICallback callback);

        void download(LocalPacket packet);

        void delete(LocalPacket packet);

        void checkUpgrade();

        List<DownOfflineLangItem> getPacketList();

        void pauseDownload(LocalPacket localPacket);

    }

    interface IOfflineManageView extends IView{
        void setAdapter(DownloadAdapter adapter);

        Context getContext();

        /**
         * Gets the adapter and the row list rebuilt from the model's refresh callback.
         */
        void refresh(BaseQuickAdapter adapter, List<DownOfflineLangItem> localPacket);

        /**
         * Called before a download over mobile data. The presenter's comfirmDownload downloads
         * with no further checks.
         */
        void show4GConfirmDialog(LocalPacket packet);

        void cancelEdit();

        void updateFreeSize(String freeSize);

    }

    interface IOfflineManagePresenter extends IPresenter{
        void comfirmDownload(LocalPacket packet);

        void edit();

        void cancelEdit();

    }


}
