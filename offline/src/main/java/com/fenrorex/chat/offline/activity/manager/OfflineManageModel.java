/*
 * Wraps one LocalPacketManager built from the given Context and forwards each call to it
 * unchanged. getPacketList wraps every packet the manager reports in a new DownOfflineLangItem,
 * setting only its packet and keeping the manager's order. The callback set through setCallback is
 * handed straight to the manager. onDestroy releases the manager.
 */
package com.fenrorex.chat.offline.activity.manager;

import android.content.Context;

import com.fenrorex.ai.local.LocalPacketManager;
import com.fenrorex.ai.local.entity.LocalPacket;
import com.fenrorex.ai.local.impl.ICallback;
import com.fenrorex.chat.offline.activity.manager.OfflineManageContract.IOfflineManageModel;
import com.fenrorex.chat.offline.entity.DownOfflineLangItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The packet manager's model over the offline-packet service: its packets as rows out of edit
 * mode, and its download, pause and delete.
 */
public class OfflineManageModel implements IOfflineManageModel {
    private final LocalPacketManager manager;

    public OfflineManageModel(Context context) {
        manager = new LocalPacketManager(context);
    }

    @Override
    public void setCallback(ICallback callback) {
        manager.setCallback(callback);
    }

    @Override
    public void download(LocalPacket packet) {
        manager.download(packet);
    }

    @Override
    public void delete(LocalPacket packet) {
        manager.delete(packet);
    }

    @Override
    public void checkUpgrade() {
        manager.checkUpgrade();
    }

    @Override
    public List<DownOfflineLangItem> getPacketList() {
        // A fresh list is built on each call; it is empty when the manager reports no packets.
        List<DownOfflineLangItem> items = new ArrayList<>();
        for (LocalPacket packet : manager.getPackets()) {
            DownOfflineLangItem item = new DownOfflineLangItem();
            item.setPacket(packet);
            items.add(item);
        }
        return items;
    }

    @Override
    public void pauseDownload(LocalPacket localPacket) {
        manager.pause(localPacket);
    }

    @Override
    public void onDestroy() {
        // Frees the manager's resources; the other methods here all go through this same manager.
        manager.release();
    }
}
