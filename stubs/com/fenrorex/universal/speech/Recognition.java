package com.fenrorex.universal.speech;

import android.util.SparseArray;

import com.fenrorex.universal.entity.language.Language;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the vendor recognition registry: engines are registered under indices;
 * startRecognition picks one, and the audio written afterwards goes to it. The work runs in order
 * on one background thread, which also reports to the callback.
 */
public class Recognition {
    public static final Recognition INSTANCE = new Recognition();

    private final SparseArray<RecognitionEngine> engines = new SparseArray<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile IRecognitionCallback callback;
    private RecognitionEngine current;

    public void register(int index, RecognitionEngine engine) {
        engines.put(index, engine);
    }

    public void callback(IRecognitionCallback callback) {
        this.callback = callback;
    }

    public void startRecognition(final int index, final Language language) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                current = engines.get(index);
                current.start(language);
            }
        });
    }

    public void writeShortAudio(final int state, final int sessionId, byte[] data) {
        final byte[] audio = data.clone();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (current != null) current.writeShortAudio(state, sessionId, audio, callback);
            }
        });
    }

    public void writeStreamAudio(byte[] data) {
        final byte[] audio = data.clone();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (current != null) current.writeStreamAudio(audio, callback);
            }
        });
    }

    public void writeFileAudio(final int sessionId, final String file) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (current != null) current.writeFileAudio(sessionId, file, callback);
            }
        });
    }

    public void stopRecognition() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (current != null) current.stop(callback);
            }
        });
    }

    public void destroy() {
        stopRecognition();
    }
}
