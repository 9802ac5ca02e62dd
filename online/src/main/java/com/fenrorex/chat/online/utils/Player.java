/*
 * Replays cached audio files: a path ending in .mp3 goes to an AACPlayer and one ending in .pcm
 * goes to a PCMPlayer. Each player is created lazily on first use and then reused. Start, finish
 * and failure events from both are relayed to one IPlayerCallback field, read when each event
 * fires, and onDestroy destroys the PCM player and stops the AAC one.
 */
package com.fenrorex.chat.online.utils;

import android.text.TextUtils;

import com.fenrorex.logger.Logger;
import com.fenrorex.universal.player.AACPlayer;
import com.fenrorex.universal.player.AudioData;
import com.fenrorex.universal.player.IPlayerCallback;
import com.fenrorex.universal.player.PCMPlayer;
import com.fenrorex.universal.utils.FileUtils;

/**
 * 管理播放音频类
 */

public class Player {

    private PCMPlayer pcmPlayer;
    private AACPlayer player;
    /**
     * The format is picked by the path's extension. Empty paths and paths with neither extension
     * do nothing.
     */
    public void playCacheAudio(final String path, final int session) {
        if (!TextUtils.isEmpty(path) && path.endsWith(".mp3")) {
            Logger.i("replay mp3 file:" + path);
            playMP3(path, session);

        } else if (!TextUtils.isEmpty(path) && path.endsWith(".pcm")) {
            Logger.i("replay pcm file:" + path);
            playPCM(path,session);
        }
    }

    private void playPCM(final String  path, final int session){
        // The player and its callback are set up once; later calls reuse them.
        if (pcmPlayer == null) {
            pcmPlayer = new PCMPlayer();
            pcmPlayer.callback(new IPlayerCallback() {
                @Override
                public void onPlayerStarted(int session) {
                    if (callback != null) {
                        callback.onPlayerStarted(session);
                    }
                }

                @Override
                public void onPlayerFinished(int session) {
                    if (callback != null) {
                        callback.onPlayerFinished(session);
                    }
                }

                @Override
                public void onPlayerFailure(int session, int err) {
                    if (callback != null) {
                        callback.onPlayerFailure(session,err);
                    }
                }
            });
        }
        // startPlay runs on the caller's thread, while the file is read and written on a new
        // thread per call so the caller does not wait on file I/O.
        pcmPlayer.startPlay();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The whole file is loaded into memory at once and handed over as a single
                // AudioData tagged with the session.
                byte[] audio = FileUtils.fileToBytes(path);
                AudioData audioData = new AudioData(0,audio);
                audioData.setSession(session);
                pcmPlayer.writeAudio(audioData );
            }
        }).start();
    }

    private void playMP3(final String path, final int session){
        if (player == null){
            player = new AACPlayer();
            player.setCallback(new IPlayerCallback() {
                @Override
                public void onPlayerStarted(int session) {
                    if (callback != null) {
                        callback.onPlayerStarted(session);
                    }
                }

                @Override
                public void onPlayerFinished(int session) {
                    if (callback != null) {
                        callback.onPlayerFinished(session);
                    }
                }

                @Override
                public void onPlayerFailure(int session, int err) {
                    if (callback != null) {
                        callback.onPlayerFailure(session,err);
                    }
                }
            });
        }
        // The session passed here comes back in the player's events.
        player.playByFile(session,path);
    }


    /**
     * 退出释放资源
     */
    public void onDestroy(){
        // Exceptions from either release are caught and printed, so onDestroy does not throw; if
        // destroy throws, stopPlay is skipped.
        try {
            if (pcmPlayer != null)
                pcmPlayer.destroy();
            if (player != null)
                player.stopPlay();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * While null, player events are dropped.
     */
    private IPlayerCallback callback;


}
