package com.fenrorex.ai.local.entity;

import java.io.File;

/**
 * Stand-in for the offline-packet service's file entry: one of a language's asr, mt and tts
 * files, where it comes from, where it is copied to and its size when the catalogue was read.
 */
public class Packet {
    private final File source;
    private final File target;
    private final long totalBytes;

    public Packet(File source, File target) {
        this.source = source;
        this.target = target;
        this.totalBytes = source.length();
    }

    public File getSource() {
        return source;
    }

    public File getTarget() {
        return target;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
