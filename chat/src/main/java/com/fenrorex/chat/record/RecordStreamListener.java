package com.fenrorex.chat.record;

/**
 * What AudioRecorder reports while it records.
 */
public interface RecordStreamListener {
    /**
     * A recorded chunk: data[begin, end).
     */
    void recordOfByte(byte[] data, int begin, int end);

    /**
     * The saved recording, as a WAV file.
     */
    void recordFinalfile(String file);

    void recordStarted();

    void recordPaused();

    void recordFinished();
}
