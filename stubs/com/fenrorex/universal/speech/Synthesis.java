package com.fenrorex.universal.speech;

import android.util.SparseArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the vendor synthesis registry: syntheses run one after another on a background
 * thread, on the engine registered under the lowest index, which reports to the callback.
 * stopSynthesis cuts the one that is speaking short.
 */
public class Synthesis {
    public static final Synthesis INSTANCE = new Synthesis();

    private final SparseArray<SynthesisEngine> engines = new SparseArray<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile ISynthesisCallback callback;
    private volatile boolean autoPlay = true;

    public void register(int index, SynthesisEngine engine) {
        engines.put(index, engine);
    }

    public void callback(ISynthesisCallback callback) {
        this.callback = callback;
    }

    public void autoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void startSynthesis(final SynthesisData data) {
        final boolean play = autoPlay;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                engines.valueAt(0).synthesize(data, play, callback);
            }
        });
    }

    public void stopSynthesis() {
        for (int i = 0; i < engines.size(); i++) {
            engines.valueAt(i).stop();
        }
    }

    public void destroy() {
        stopSynthesis();
    }
}
