package com.fenrorex.library.cloud;

import android.content.Context;

import com.fenrorex.universal.speech.RecognitionEngine;

/**
 * Stand-in for the vendor's own cloud recognition engine; it works as every recognition stand-in does.
 */
public class MonoRecognition extends RecognitionEngine {
    public MonoRecognition(Context context) {
        super(context);
    }
}
