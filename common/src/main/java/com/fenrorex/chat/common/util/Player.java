/*
 * Plays a cached audio file chosen by its extension: paths ending in .mp3 go to a lazily created
 * AACPlayer, and paths ending in .pcm go to a lazily created PCMPlayer fed from a background
 * thread. Each player gets, at creation, an adapter that forwards started, finished and failure
 * events to the callback field, which is read when each event arrives. So setCallback may be
 * called before or after playback starts, and a null callback drops events. stopPlay and onDestroy
 * act only on players already created.
 */
package com.fenrorex.chat.common.util;

import android.text.TextUtils;

import com.fenrorex.logger.Logger;
import com.fenrorex.universal.player.AACPlayer;
import com.fenrorex.universal.player.AudioData;
import com.fenrorex.universal.player.IPlayerCallback;
import com.fenrorex.universal.player.PCMPlayer;
import com.fenrorex.universal.utils.FileUtils;

/**
 * 公共播放类。 目前支持两种 文件播放，一种是 pcm 播放 一种是 mp3 播放
 */
public class Player {
    private AACPlayer player;//如果是 mp3播放
    private PCMPlayer pcmPlayer;//如果是 pcm播放
    private IPlayerCallback callback;//播放状态接口回调

    /**
     * The extension picks the player, so "a.mp3.pcm" plays as pcm; null, empty or other paths are
     * silently ignored.
     */
    public void playCacheAudio(final String path, final int sessionId){
        //播放本地的 mp3 音频
        if(!TextUtils.isEmpty(path)&&path.endsWith(".mp3")){
            Logger.i("replay mp3 file:"+path);
            playMP3(path, sessionId);
        }else if(!TextUtils.isEmpty(path)&&path.endsWith(".pcm")){
            Logger.i("replay pcm file:"+path);
            playPCM(path, sessionId);
        }
    }


    /**
     * 播放 .pcm音频。目前配置都是默认的
     */
    private void playPCM(final String path, final int sessionId){
        // Created once and reused by later calls; the adapter is registered only here.
        if(pcmPlayer == null){
            pcmPlayer = new PCMPlayer();
            pcmPlayer.callback(new IPlayerCallback() {
                @Override
                public void onPlayerStarted(int session) {
                    if(callback != null){
                        callback.onPlayerStarted(session);
                    }
                }

                @Override
                public void onPlayerFinished(int session) {
                    if(callback != null){
                        callback.onPlayerFinished(session);
                    }
                }

                @Override
                public void onPlayerFailure(int session, int err) {
                    if(callback != null){
                        callback.onPlayerFailure(session,err);
                    }
                }
            });
        }

        // startPlay is called on the caller's thread before the reader thread starts, so the
        // player is already started when the audio is written.
        pcmPlayer.startPlay();

        // Each call starts its own thread and nothing waits for it, so the method returns before
        // the file has been read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The whole file is read into one array and written as a single AudioData tagged
                // with sessionId.
                byte[] audio = FileUtils.fileToBytes(path);
                AudioData audioData = new AudioData(0,audio);
                audioData.setSession(sessionId);
                pcmPlayer.writeAudio(audioData);
            }
        }).start();
    }
    /**
     * 播放 .mp3音频。目前配置都是默认的
     */
    private void playMP3(final String path,final int sessionId) {

        if(player == null){
            player = new AACPlayer();
            player.setCallback(new IPlayerCallback() {
                @Override
                public void onPlayerStarted(int session) {
                    if(callback != null){
                        callback.onPlayerStarted(session);
                    }
                }

                @Override
                public void onPlayerFinished(int session) {
                    if(callback != null){
                        callback.onPlayerFinished(session);
                    }
                }

                @Override
                public void onPlayerFailure(int session, int err) {
                    if(callback != null){
                        callback.onPlayerFailure(session,err);
                    }
                }
            });
        }

        // Unlike the pcm path, no file is read here; the path is handed to playByFile together
        // with the session.
        player.playByFile(sessionId,path);
    }


    public IPlayerCallback getCallback() {
        return callback;
    }

    public void setCallback(IPlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * 停止播放
     */
    public void stopPlay(){
        if(pcmPlayer != null) pcmPlayer.stopPlay();
        if(player != null) player.stopPlay();
    }

    public void onDestroy(){
        try {
            // The PCM player is destroyed while the mp3 player is only stopped. An exception from
            // the first call is caught and printed, and the second call is then skipped.
            if(pcmPlayer != null) pcmPlayer.destroy();
            if(player != null) player.stopPlay();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
