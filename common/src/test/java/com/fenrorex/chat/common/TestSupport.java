package com.fenrorex.chat.common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: a microphone that hears a phrase once, then silence, at the pace of real
 * audio, and tells when it has; free storage of a
 * given size; and a wait that runs the main looper until a condition holds.
 */
public class TestSupport {
    private static volatile boolean heard;

    public static void say(String phrase) {
        say(phrase.getBytes(StandardCharsets.UTF_8));
    }

    public static void say(final byte[] speech) {
        heard = false;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int heard;

            @Override
            public synchronized int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                int count = Math.min(size, speech.length - heard);
                for (int i = 0; i < size; i++) {
                    buffer[offset + i] = i < count ? speech[heard + i] : 0;
                }
                heard += count;
                TestSupport.heard = heard == speech.length;
                try {
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /**
     * Whether the microphone has been read to the phrase's end.
     */
    public static boolean heard() {
        return heard;
    }

    public static void freeStorageMb(int mb) {
        int blocks = (int) (mb * 1024L * 1024L / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks * 2, blocks, blocks);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
    }

    /**
     * Runs the main looper's due tasks one at a time until the condition holds.
     */
    public static void await(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 20 s");
            }
            if (!looper.isIdle()) {
                looper.runOneTask();
            } else {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }
}
