package com.fenrorex.universal.player;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Stand-in for the vendor compressed-audio player: plays a file through android.media.MediaPlayer
 * and reports its start, end and failure under the session it was given.
 */
public class AACPlayer {
    private MediaPlayer mediaPlayer;
    private IPlayerCallback callback;

    public void setCallback(IPlayerCallback callback) {
        this.callback = callback;
    }

    public synchronized void playByFile(final int session, String path) {
        stopPlay();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                if (callback != null) callback.onPlayerStarted(session);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (callback != null) callback.onPlayerFinished(session);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (callback != null) callback.onPlayerFailure(session, what);
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (callback != null) callback.onPlayerFailure(session, -1);
        }
    }

    public synchronized void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
