package com.telnevio.aihomepad.util;

import java.io.File;

/**
 * Sizes of cache folders.
 */
public class DataCleanManager {

    /**
     * The bytes of all files under folder; 0 for a folder that does not exist.
     */
    public static long getFolderSize(File folder) {
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return 0;
        }
        long size = 0;
        for (File file : files) {
            size += file.isDirectory() ? getFolderSize(file) : file.length();
        }
        return size;
    }
}
