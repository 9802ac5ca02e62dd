package com.fenrorex.universal.speech;

import android.content.Context;

import com.fenrorex.model.ai.CloudStandIn;
import com.fenrorex.universal.player.AudioData;
import com.fenrorex.universal.player.PCMPlayer;

import java.util.Arrays;

/**
 * Stand-in for a cloud synthesis engine; every engine synthesizes as CloudStandIn says. It hands
 * the PCM over in pieces, then, when asked to, speaks it through PCMPlayer; the synthesis finishes
 * when the speaking ends or is stopped.
 */
public abstract class SynthesisEngine {
    private final PCMPlayer player = new PCMPlayer();

    protected SynthesisEngine(Context context) {
    }

    void synthesize(SynthesisData data, boolean autoPlay, ISynthesisCallback callback) {
        byte[] pcm = CloudStandIn.synthesize(data.getText());
        callback.onStarted(data.getSession());
        for (int offset = 0; offset < pcm.length; offset += 6400) {
            callback.onPCMAudio(Arrays.copyOfRange(pcm, offset, Math.min(pcm.length, offset + 6400)));
        }
        if (autoPlay) {
            player.startPlay();
            AudioData audio = new AudioData(0, pcm);
            audio.setSession(data.getSession());
            player.writeAudio(audio);
        }
        callback.onFinished();
    }

    void stop() {
        player.stopPlay();
    }
}
