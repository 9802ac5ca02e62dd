package com.fenrorex.universal.translate;

import android.content.Context;
import android.util.SparseArray;

import com.fenrorex.universal.entity.translate.TransRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the vendor translation worker: once started, tasks run one after another on a
 * background thread, on the engine registered under the lowest index, which reports to the
 * callback.
 */
public class Translate {
    private final SparseArray<TranslateEngine> engines = new SparseArray<>();
    private ExecutorService worker;
    private final Context context;
    private ITranslateCallback callback;

    public Translate(Context context) {
        this.context = context;
    }

    public void register(int index, TranslateEngine engine) {
        engines.put(index, engine);
    }

    public void callback(ITranslateCallback callback) {
        this.callback = callback;
    }

    public synchronized void start() {
        if (worker == null || worker.isShutdown()) {
            worker = Executors.newSingleThreadExecutor();
        }
    }

    public synchronized void putTask(final TransRequest request) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                engines.valueAt(0).translate(context, request, callback);
            }
        });
    }

    public synchronized void destroy() {
        worker.shutdown();
    }
}
