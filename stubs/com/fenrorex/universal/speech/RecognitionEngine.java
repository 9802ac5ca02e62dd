package com.fenrorex.universal.speech;

import android.content.Context;

import com.fenrorex.model.ai.CloudStandIn;
import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.utils.FileUtils;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for a cloud recognition engine; every engine recognizes as CloudStandIn says.
 * Short audio comes as one whole utterance (state 0) or as a session that opens (1), goes on (2)
 * and ends (3); the session reports a last result when silence follows speech and when it ends.
 * Stream audio reports a stream result each time silence follows speech, and on stop.
 */
public abstract class RecognitionEngine {
    private final Context context;
    private Language language;
    private ByteArrayOutputStream utterance = new ByteArrayOutputStream();
    private boolean streaming;
    private int session;

    protected RecognitionEngine(Context context) {
        this.context = context;
    }

    void start(Language language) {
        this.language = language;
        utterance = new ByteArrayOutputStream();
    }

    void writeShortAudio(int state, int session, byte[] data, IRecognitionCallback callback) {
        streaming = false;
        if (state == 0 || state == 1) {
            utterance = new ByteArrayOutputStream();
            this.session = session;
        }
        int heard = utterance.size();
        CloudStandIn.keepSpeech(data, data.length, utterance);
        if (state == 0 || state == 3 || (state == 2 && heard > 0 && utterance.size() == heard)) {
            report(false, callback);
        }
    }

    void writeFileAudio(int session, String file, IRecognitionCallback callback) {
        byte[] audio = FileUtils.fileToBytes(file);
        writeShortAudio(0, session, audio == null ? new byte[0] : audio, callback);
    }

    void writeStreamAudio(byte[] data, IRecognitionCallback callback) {
        streaming = true;
        int heard = utterance.size();
        CloudStandIn.keepSpeech(data, data.length, utterance);
        if (heard > 0 && utterance.size() == heard) {
            report(true, callback);
        }
    }

    void stop(IRecognitionCallback callback) {
        if (streaming && utterance.size() > 0) {
            report(true, callback);
        }
    }

    private void report(boolean stream, IRecognitionCallback callback) {
        String text = CloudStandIn.recognize(utterance);
        utterance = new ByteArrayOutputStream();
        int error = CloudStandIn.recognitionError(context, text);
        if (error != 0) {
            callback.onError(error);
        } else {
            callback.onResult(new RecognitionResult(language, text, stream, !stream, session));
        }
    }
}
