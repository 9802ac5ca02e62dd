package com.fenrorex.model.ai.recognizer;

/**
 * Stand-in for the vendor recognizer's interim result; the stand-in recognizer sends none.
 */
public class InterimResult {
}
