package com.fenrorex.library.cloud;

import android.content.Context;

import com.fenrorex.universal.speech.SynthesisEngine;

/**
 * Stand-in for the vendor's own cloud synthesis engine; it works as every synthesis stand-in does.
 */
public class MonoSynthesis extends SynthesisEngine {
    public MonoSynthesis(Context context) {
        super(context);
    }
}
