package com.fenrorex.model.ai;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.utils.ConfigUtils;
import com.fenrorex.universal.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the cloud speech services, shared by every recognition, translation and synthesis
 * stand-in so that each kind behaves one way:
 * recognition reads the utterance's bytes, zero bytes dropped, as UTF-8 text (bytes that are no
 * UTF-8 are a cloud error, and without a network it fails with a network error);
 * translation tags the text with the target language's code, "[en-US] text" (an unknown target
 * language is a cloud error);
 * synthesis makes 16 kHz 16-bit mono PCM, a tone of 100 ms per character.
 * The services work on their own threads and reply on the main thread.
 */
public class CloudStandIn {
    /**
     * The recognizer's error when an utterance holds no speech.
     */
    public static final int ERROR_NO_SPEECH = 10118;
    /**
     * The recognizer could not reach the cloud.
     */
    public static final int ERROR_NETWORK = 20002;
    /**
     * The cloud could not process the input; cloud errors lie from 9000 to 10000.
     */
    public static final int ERROR_CLOUD = 9001;
    public static final int SAMPLE_RATE = 16000;

    public static void reply(Runnable reply) {
        new Handler(Looper.getMainLooper()).post(reply);
    }

    /**
     * Keeps a chunk's speech, its non-zero bytes, in the utterance.
     */
    public static void keepSpeech(byte[] audio, int length, ByteArrayOutputStream utterance) {
        for (int i = 0; i < length; i++) {
            if (audio[i] != 0) {
                utterance.write(audio[i]);
            }
        }
    }

    /**
     * The utterance's text; "" when it holds no speech, null when its bytes are no UTF-8.
     */
    public static String recognize(ByteArrayOutputStream utterance) {
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(utterance.toByteArray())).toString();
        } catch (CharacterCodingException e) {
            return null;
        }
    }

    /**
     * The recognizer's error for an utterance's text, or 0 when the text is its result.
     */
    public static int recognitionError(Context context, String text) {
        if (!NetworkUtils.INSTANCE.hasNetwork(context)) {
            return ERROR_NETWORK;
        }
        if (text == null) {
            return ERROR_CLOUD;
        }
        return text.isEmpty() ? ERROR_NO_SPEECH : 0;
    }

    /**
     * Returns null when the target language is unknown.
     */
    public static String translate(Context context, int dstLangId, String text) {
        Language language = ConfigUtils.INSTANCE.getLanguage(context, dstLangId);
        if (language == null) {
            return null;
        }
        return "[" + language.getRecognition().getLanguage() + "] " + text;
    }

    public static byte[] synthesize(String text) {
        int samples = SAMPLE_RATE / 10 * Math.max(1, text == null ? 0 : text.length());
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            short value = (short) (Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE) * 8000);
            pcm[2 * i] = (byte) value;
            pcm[2 * i + 1] = (byte) (value >> 8);
        }
        return pcm;
    }
}
