package com.fenrorex.ai.local;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.fenrorex.ai.local.entity.LocalPacket;
import com.fenrorex.ai.local.entity.Packet;
import com.fenrorex.ai.local.impl.ICallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the device's offline-packet service. Its catalogue is the packet-source folder
 * that the system property fenrorex.offline.packets names: one sub-folder per language id
 * holding that language's files asr, mt and tts. A download copies them into the app's
 * files/offline/(id)/, one chunk per main-thread step, and pausing stops the steps; a packet's
 * state comes from what is copied: 0 nothing, 1 downloading, 2 partly copied, 4 all. Every change
 * is reported through onRefresh on the main thread, a file that cannot be copied through onError.
 */
public class LocalPacketManager {
    public static final String SOURCE = "fenrorex.offline.packets";
    public static final int ERROR_COPY = 1;
    private static final String[] FILES = {"asr", "mt", "tts"};
    private static final int CHUNK = 64 * 1024;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final SparseArray<Runnable> downloads = new SparseArray<>();
    private final File storage;
    private ICallback callback;

    public LocalPacketManager(Context context) {
        storage = new File(context.getFilesDir(), "offline");
    }

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    /**
     * The catalogue in language id order; empty when the setting names no folder.
     */
    public List<LocalPacket> getPackets() {
        List<LocalPacket> packets = new ArrayList<>();
        String[] names = new File(System.getProperty(SOURCE, "")).list();
        Set<Integer> ids = new TreeSet<>();
        for (int i = 0; names != null && i < names.length; i++) {
            ids.add(Integer.valueOf(names[i]));
        }
        for (int id : ids) {
            Packet[] parts = new Packet[FILES.length];
            long total = 0;
            long copied = 0;
            for (int i = 0; i < FILES.length; i++) {
                File source = new File(System.getProperty(SOURCE), id + File.separator + FILES[i]);
                if (source.isFile()) {
                    parts[i] = new Packet(source, new File(storage, id + File.separator + FILES[i]));
                    total += parts[i].getTotalBytes();
                    copied += parts[i].getTarget().length();
                }
            }
            int state = downloads.get(id) != null ? 1 : copied == total ? 4 : copied > 0 ? 2 : 0;
            packets.add(new LocalPacket(id, parts[0], parts[1], parts[2], state, total == 0 ? 100 : (int) (copied * 100 / total)));
        }
        return packets;
    }

    /**
     * Reports the catalogue as it is: it has no versions to check.
     */
    public void checkUpgrade() {
        refresh();
    }

    /**
     * Starts or resumes a packet's download where its copied files end.
     */
    public void download(final LocalPacket packet) {
        if (downloads.get(packet.getLangId()) != null) {
            return;
        }
        Runnable step = new Runnable() {
            @Override
            public void run() {
                Packet part = next(packet);
                try {
                    if (part == null) {
                        downloads.remove(packet.getLangId());
                    } else {
                        copyChunk(part);
                        main.post(this);
                    }
                } catch (IOException e) {
                    downloads.remove(packet.getLangId());
                    if (callback != null) {
                        callback.onError(part, ERROR_COPY);
                    }
                }
                refresh();
            }
        };
        downloads.put(packet.getLangId(), step);
        main.post(step);
    }

    public void pause(LocalPacket packet) {
        Runnable step = downloads.get(packet.getLangId());
        if (step != null) {
            main.removeCallbacks(step);
            downloads.remove(packet.getLangId());
        }
        refresh();
    }

    public void delete(LocalPacket packet) {
        pause(packet);
        for (Packet part : parts(packet)) {
            if (part != null) {
                part.getTarget().delete();
            }
        }
    }

    /**
     * Stops every download and reports no more.
     */
    public void release() {
        for (int i = 0; i < downloads.size(); i++) {
            main.removeCallbacks(downloads.valueAt(i));
        }
        downloads.clear();
        callback = null;
    }

    private static Packet[] parts(LocalPacket packet) {
        return new Packet[]{packet.getAsrPacket(), packet.getMtPacket(), packet.getTtsPacket()};
    }

    /**
     * The first file not yet copied whole, or null.
     */
    private static Packet next(LocalPacket packet) {
        for (Packet part : parts(packet)) {
            if (part != null && part.getTarget().length() < part.getTotalBytes()) {
                return part;
            }
        }
        return null;
    }

    private static void copyChunk(Packet part) throws IOException {
        long copied = part.getTarget().length();
        part.getTarget().getParentFile().mkdirs();
        try (RandomAccessFile in = new RandomAccessFile(part.getSource(), "r");
             FileOutputStream out = new FileOutputStream(part.getTarget(), true)) {
            byte[] chunk = new byte[(int) Math.min(CHUNK, part.getTotalBytes() - copied)];
            in.seek(copied);
            in.readFully(chunk);
            out.write(chunk);
        }
    }

    private void refresh() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onRefresh(getPackets());
                }
            }
        });
    }
}
