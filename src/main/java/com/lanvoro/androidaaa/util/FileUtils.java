package com.lanvoro.androidaaa.util;

import java.io.File;

/**
 * Folder and file housekeeping.
 */
public class FileUtils {

    /** Creates the folder at path and its parents when missing. */
    public static void createDir(String path) {
        ensureDirectory(new File(path));
    }

    /** Creates dir and its parents when missing. */
    public static void ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** Deletes the file at path; null or a missing file does nothing. */
    public static void deleteFile(String path) {
        if (path != null) {
            deleteFile(new File(path));
        }
    }

    /** Deletes file, or a folder with everything in it; a missing file does nothing. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }
}
