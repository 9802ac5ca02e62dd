package com.fenrorex.microsoft.recognizer;

import android.content.Context;

import com.fenrorex.universal.speech.RecognitionEngine;

/**
 * Stand-in for the Microsoft speech recognition engine; it works as every recognition stand-in does.
 */
public class MicrosoftRecognition extends RecognitionEngine {
    public MicrosoftRecognition(Context context) {
        super(context);
    }
}
