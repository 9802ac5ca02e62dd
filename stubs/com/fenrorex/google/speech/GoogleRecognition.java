package com.fenrorex.google.speech;

import android.content.Context;

import com.fenrorex.universal.speech.RecognitionEngine;

/**
 * Stand-in for the Google speech recognition engine; it works as every recognition stand-in does.
 */
public class GoogleRecognition extends RecognitionEngine {
    public GoogleRecognition(Context context) {
        super(context);
    }
}
