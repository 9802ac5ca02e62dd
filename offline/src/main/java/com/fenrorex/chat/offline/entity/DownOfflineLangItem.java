/*
 * Wraps a LocalPacket from a remote response together with an edit state: 0 for default, 1 for
 * editing.
 */
package com.fenrorex.chat.offline.entity;

import com.fenrorex.ai.local.entity.LocalPacket;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DownOfflineLangItem {

    public static final int EDIT_STATE_DEFAULT = 0,EDIT_STATE_EDIT = 1;

    /**
     * A source-only marker with no members; setEidtState stores any int without checking it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EIDT_STATE {}

    /**
     * 编辑状态
     */
    private @EIDT_STATE
    int eidtState;


    /**
     * 远程返回数据
     */
    private LocalPacket packet;


    public int getEidtState() {
        return eidtState;
    }

    public void setEidtState(int eidtState) {
        this.eidtState = eidtState;
    }


    public LocalPacket getPacket() {
        return packet;
    }

    public void setPacket(LocalPacket packet) {
        this.packet = packet;
    }
}
