package com.fenrorex.universal.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Stand-in for the vendor PCM player: plays 16 kHz 16-bit mono PCM through android.media.AudioTrack
 * at the audio's own pace, a fifth of a second at a time, and reports each written chunk's start
 * and end to the callback. stopPlay cuts the chunk short.
 */
public class PCMPlayer {
    private static final int SAMPLE_RATE = 16000;
    private AudioTrack track;
    private IPlayerCallback callback;
    private volatile boolean stopped;

    public void callback(IPlayerCallback callback) {
        this.callback = callback;
    }

    public synchronized void startPlay() {
        if (track == null) {
            int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 3200), AudioTrack.MODE_STREAM);
        }
        stopped = false;
        track.play();
    }

    /**
     * Blocks while the chunk plays. A null or empty chunk is a failure.
     */
    public void writeAudio(AudioData audioData) {
        int session = audioData.getSession();
        byte[] data = audioData.getData();
        AudioTrack current = track;
        if (current == null || data == null || data.length == 0) {
            if (callback != null) callback.onPlayerFailure(session, -1);
            return;
        }
        if (callback != null) callback.onPlayerStarted(session);
        int step = SAMPLE_RATE * 2 / 5;
        for (int offset = 0; offset < data.length && !stopped; offset += step) {
            int size = Math.min(step, data.length - offset);
            current.write(data, offset, size);
            try {
                Thread.sleep(size * 1000L / (SAMPLE_RATE * 2));
            } catch (InterruptedException e) {
                break;
            }
        }
        if (callback != null) callback.onPlayerFinished(session);
    }

    public synchronized void stopPlay() {
        stopped = true;
        if (track != null) {
            track.pause();
            track.flush();
        }
    }

    public synchronized void destroy() {
        stopPlay();
        if (track != null) {
            track.release();
            track = null;
        }
    }
}
