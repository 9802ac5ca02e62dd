package com.fenrorex.google.speech;

import android.content.Context;

import com.fenrorex.universal.speech.SynthesisEngine;

/**
 * Stand-in for the Google speech synthesis engine; it works as every synthesis stand-in does.
 */
public class GoogleSynthesis extends SynthesisEngine {
    public GoogleSynthesis(Context context) {
        super(context);
    }
}
