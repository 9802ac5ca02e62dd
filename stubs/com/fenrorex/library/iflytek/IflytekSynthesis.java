package com.fenrorex.library.iflytek;

import android.content.Context;

import com.fenrorex.universal.speech.SynthesisEngine;

/**
 * Stand-in for the iFlytek speech synthesis engine; it works as every synthesis stand-in does.
 */
public class IflytekSynthesis extends SynthesisEngine {
    public IflytekSynthesis(Context context) {
        super(context);
    }
}
