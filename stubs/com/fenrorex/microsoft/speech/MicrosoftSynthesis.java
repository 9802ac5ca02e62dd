package com.fenrorex.microsoft.speech;

import android.content.Context;

import com.fenrorex.universal.speech.SynthesisEngine;

/**
 * Stand-in for the Microsoft speech synthesis engine; it works as every synthesis stand-in does.
 */
public class MicrosoftSynthesis extends SynthesisEngine {
    public MicrosoftSynthesis(Context context) {
        super(context);
    }
}
