package com.fenrorex.library.iflytek;

import android.content.Context;

import com.fenrorex.universal.speech.RecognitionEngine;

/**
 * Stand-in for the iFlytek speech recognition engine; it works as every recognition stand-in does.
 */
public class IflytekRecognition extends RecognitionEngine {
    public IflytekRecognition(Context context) {
        super(context);
    }
}
