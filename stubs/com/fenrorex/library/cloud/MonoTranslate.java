package com.fenrorex.library.cloud;

import com.fenrorex.universal.translate.TranslateEngine;

/**
 * Stand-in for the vendor's own cloud translation engine; it works as every translation stand-in does.
 */
public class MonoTranslate extends TranslateEngine {
}
