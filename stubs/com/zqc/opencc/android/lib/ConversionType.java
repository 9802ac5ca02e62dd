package com.zqc.opencc.android.lib;

/**
 * Stand-in for OpenCC for Android's conversion types: simplified to traditional and back.
 */
public enum ConversionType {
    S2T, T2S
}
