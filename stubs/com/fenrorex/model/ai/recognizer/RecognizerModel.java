package com.fenrorex.model.ai.recognizer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.fenrorex.model.ai.CloudStandIn;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the vendor cloud recognizer: start records the microphone through AudioRecord until
 * stop, then the utterance is recognized as CloudStandIn says and reported once, as the last
 * reply, or with the error CloudStandIn gives. destroy ends a recording without a reply.
 */
public class RecognizerModel {
    public static class Companion {
        public static Property creator(Context context) {
            return new Property(context);
        }
    }

    public static class Property {
        private final Context context;
        private int session;
        private int langId;
        private ICallback callback;

        Property(Context context) {
            this.context = context;
        }

        public Property saveFile(boolean saveFile) {
            return this;
        }

        public Property recognizerMode(int mode) {
            return this;
        }

        public Property session(int session) {
            this.session = session;
            return this;
        }

        public Property langId(int langId) {
            this.langId = langId;
            return this;
        }

        public Property setOnceReply(boolean onceReply) {
            return this;
        }

        public Property interimCallback(IInterimCallback interimCallback) {
            return this;
        }

        public Property callback(ICallback callback) {
            this.callback = callback;
            return this;
        }

        public RecognizerModel build() {
            return new RecognizerModel(this);
        }
    }

    private final Property property;
    private volatile boolean recording;
    private volatile boolean reply = true;

    private RecognizerModel(Property property) {
        this.property = property;
    }

    public void start() {
        recording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }).start();
    }

    private void record() {
        int size = Math.max(AudioRecord.getMinBufferSize(CloudStandIn.SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 640);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, CloudStandIn.SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        ByteArrayOutputStream audio = new ByteArrayOutputStream();
        byte[] buffer = new byte[size];
        record.startRecording();
        while (recording) {
            int read = record.read(buffer, 0, buffer.length);
            CloudStandIn.keepSpeech(buffer, read, audio);
        }
        record.stop();
        record.release();
        if (!reply || property.callback == null) {
            return;
        }
        final String text = CloudStandIn.recognize(audio);
        final int error = CloudStandIn.recognitionError(property.context, text);
        CloudStandIn.reply(new Runnable() {
            @Override
            public void run() {
                if (error != 0) {
                    property.callback.onError(error);
                } else {
                    property.callback.onResult(new RecognizerReply(property.session, property.langId, text, true));
                }
            }
        });
    }

    public void stop() {
        recording = false;
    }

    public void destroy() {
        reply = false;
        recording = false;
    }
}
