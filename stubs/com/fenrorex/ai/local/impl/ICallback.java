package com.fenrorex.ai.local.impl;

import com.fenrorex.ai.local.entity.LocalPacket;
import com.fenrorex.ai.local.entity.Packet;

import java.util.List;

/**
 * Stand-in for the offline-packet service's listener: the whole catalogue after each change, a
 * language whose packet has a newer version (the stand-in's catalogue has no versions, so it never
 * reports one), and a file that failed to download.
 */
public interface ICallback {
    void onRefresh(List<LocalPacket> localPacket);

    void onUpdate(int langId);

    void onError(Packet packet, int errorCode);
}
