package com.cmstopcloud.librarys.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** Measuring and clearing the app's caches. */
public class ClearDataUtils {

    public static void clearExternalCache(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir != null) {
            deleteFolderFile(dir.getPath(), false);
        }
    }

    /** Deletes what is inside {@code filePath}; the folder itself too when {@code deleteThisPath}. */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        // A null or empty path does nothing.
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        File file = new File(filePath);
        if (file.isDirectory()) {
            // listFiles gives null for a folder that cannot be read, and that folder is then
            // skipped.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        // Children are always deleted. With deleteThisPath false only the top folder stays. The
        // results of delete are not checked.
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }

    /** The size in bytes of a file or of everything in a folder. */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable folder, which then counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** A byte count as megabytes, "12.34MB". */
    public static String getFormatSizeMB(double size) {
        // Binary megabytes, and Locale.US so the decimal mark is always '.'. For example, 5242880
        // gives "5.00MB".
        return String.format(Locale.US, "%.2fMB", size / (1024 * 1024));
    }
}
