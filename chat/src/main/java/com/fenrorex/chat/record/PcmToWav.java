package com.fenrorex.chat.record;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

/**
 * Turns recorded or synthesized audio into the files the app keeps.
 */
public class PcmToWav {

    /**
     * Writes 16-bit mono PCM as a WAV file at the given rate.
     */
    public static boolean mergeFileToWAVFile(File pcmFile, String wavPath, int sampleRate) {
        try {
            byte[] pcm = Files.readAllBytes(pcmFile.toPath());
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes());
            header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16);
            header.put("data".getBytes()).putInt(pcm.length);
            File wav = new File(wavPath);
            wav.getParentFile().mkdirs();
            Files.write(wav.toPath(), header.array());
            Files.write(wav.toPath(), pcm, StandardOpenOption.APPEND);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Keeps MP3 data as the given MP3 file; an existing file is replaced only when overwrite is set.
     */
    public static boolean makeFileToMP3File(String sourcePath, String mp3Path, boolean overwrite) {
        try {
            new File(mp3Path).getParentFile().mkdirs();
            if (overwrite) {
                Files.copy(new File(sourcePath).toPath(), new File(mp3Path).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Files.copy(new File(sourcePath).toPath(), new File(mp3Path).toPath());
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
