/*
 * Wraps one AudioRecord as a process-wide singleton driven by a status field. createAudio readies
 * it and startRecord spawns a thread that runs record. pauseRecord or stopRecord change the
 * volatile status that this thread polls, then join it. Audio goes to a .pcm file appended across
 * pauses, which finish turns into the WAV and deletes.
 */
package com.fenrorex.chat.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.fenrorex.chat.online.utils.FileUtils;
import com.fenrorex.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * The microphone: records through AudioRecord on its own thread, hands each chunk to the
 * listener and keeps the recording as PCM; a pause keeps what was recorded for the next start.
 * A stop ends the recording, as a WAV file when it is to be saved.
 */
public class AudioRecorder {
    public enum Status {
        STATUS_NO_READY, STATUS_READY, STATUS_START, STATUS_PAUSE, STATUS_STOP
    }

    private static AudioRecorder audioRecorder;

    private AudioRecord audioRecord;
    private int bufferSizeInBytes;
    private int sampleRateInHz;
    private String fileName;
    /**
     * Volatile because the recording thread polls it while callers on other threads change it.
     */
    private volatile Status status = Status.STATUS_NO_READY;
    private volatile boolean save;
    /**
     * Set by startRecord, and true only when starting from a pause, so record appends to the PCM
     * file instead of overwriting it.
     */
    private boolean resume;
    private RecordStreamListener listener;
    private Thread recordThread;

    public static synchronized AudioRecorder getInstance() {
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder();
        }
        return audioRecorder;
    }

    public void setRecordStreamListener(RecordStreamListener listener) {
        this.listener = listener;
    }

    public void createDefaultAudio(String fileName) {
        createDefaultAudio(fileName, 16000);
    }

    public void createDefaultAudio(String fileName, int sampleRateInHz) {
        createAudio(fileName, MediaRecorder.AudioSource.MIC, sampleRateInHz, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    public void createAudio(String fileName, int audioSource, int sampleRateInHz, int channelConfig, int audioFormat) {
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
        this.fileName = fileName;
        this.sampleRateInHz = sampleRateInHz;
        status = Status.STATUS_READY;
    }

    public synchronized void startRecord() {
        if (status == Status.STATUS_NO_READY) {
            throw new IllegalStateException("the recorder is not created");
        }
        if (status == Status.STATUS_START) {
            return;
        }
        resume = status == Status.STATUS_PAUSE;
        audioRecord.startRecording();
        status = Status.STATUS_START;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        });
        recordThread.start();
    }

    private void record() {
        // The listener is called without a null check, so setRecordStreamListener must come before
        // startRecord.
        listener.recordStarted();
        File pcm = pcmFile();
        try (FileOutputStream out = new FileOutputStream(pcm, resume)) {
            byte[] data = new byte[bufferSizeInBytes];
            while (status == Status.STATUS_START) {
                int read = audioRecord.read(data, 0, data.length);
                if (read > 0) {
                    out.write(data, 0, read);
                    // The next read reuses the buffer, so the listener gets its own copy of just
                    // the bytes read.
                    listener.recordOfByte(Arrays.copyOf(data, read), 0, read);
                }
            }
        } catch (IOException e) {
            Logger.e("record failed:" + e);
        }
        audioRecord.stop();
        // A pause keeps the PCM file and reports recordPaused, while a stop goes on to finish.
        if (status == Status.STATUS_PAUSE) {
            listener.recordPaused();
        } else {
            finish();
        }
    }

    private void finish() {
        listener.recordFinished();
        if (save) {
            String wav = FileUtils.getRootPath() + "/" + fileName;
            // The WAV path is reported only when the merge succeeds, and the PCM file is deleted
            // either way.
            if (PcmToWav.mergeFileToWAVFile(pcmFile(), wav, sampleRateInHz)) {
                listener.recordFinalfile(wav);
            }
        }
        pcmFile().delete();
    }

    private File pcmFile() {
        // fileName needs a dot: talk.wav maps to talk.pcm, while a name without one makes
        // substring throw.
        return new File(FileUtils.getRootPath(), fileName.substring(0, fileName.lastIndexOf('.')) + ".pcm");
    }

    public void pauseRecord() {
        if (status == Status.STATUS_START) {
            status = Status.STATUS_PAUSE;
            waitForRecordThread();
        }
    }

    /**
     * Returns once the recording has finished, unless the recording thread itself stops it.
     */
    public void stopRecord(boolean save) {
        // save is written before the status changes, so the recording thread reads the current
        // value when it finishes.
        this.save = save;
        if (status == Status.STATUS_START) {
            status = Status.STATUS_STOP;
            waitForRecordThread();
        } else if (status == Status.STATUS_PAUSE) {
            status = Status.STATUS_STOP;
            // A paused recording has no running thread, so finish runs on the caller's thread.
            finish();
        }
    }

    private void waitForRecordThread() {
        // On the recording thread itself a join would wait on its own thread forever, so the wait
        // is skipped.
        if (Thread.currentThread() != recordThread) {
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Stops without saving, frees the native recorder and returns to NO_READY, so createAudio is
     * needed before the next start.
     */
    public void release() {
        stopRecord(false);
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        status = Status.STATUS_NO_READY;
    }

    public Status getStatus() {
        return status;
    }
}
