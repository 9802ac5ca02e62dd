package com.fenrorex.universal.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the vendor file helpers: reads a whole file into memory.
 */
public class FileUtils {
    /**
     * Returns null when the file cannot be read.
     */
    public static byte[] fileToBytes(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
