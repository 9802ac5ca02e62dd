package com.fenrorex.chat.offline.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.fenrorex.chat.offline.entity.DownOfflineLangItem;

import java.util.List;

/**
 * What the packet manager asks of the device: the free storage, the kind of network, and the
 * edit state that a reloaded list keeps.
 */
public class OfflineChatUtils {

    /**
     * The free space of the internal storage, as the system writes file sizes.
     */
    public static String getFreeSize(Context context) {
        return Formatter.formatFileSize(context, new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes());
    }

    public static boolean isConnectWifi(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnect(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    private static boolean isConnected(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == type;
    }

    /**
     * Gives each new row the edit state of the old row of the same language, and returns the new
     * rows.
     */
    public static List<DownOfflineLangItem> updateNewDataEditState(List<DownOfflineLangItem> oldData,
                                                                   List<DownOfflineLangItem> newData) {
        for (DownOfflineLangItem item : newData) {
            for (DownOfflineLangItem old : oldData) {
                if (old.getPacket().getLangId() == item.getPacket().getLangId()) {
                    item.setEidtState(old.getEidtState());
                }
            }
        }
        return newData;
    }
}
