package com.cmstopcloud.librarys.utils;

import java.io.File;

public class WebViewTool {

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles gives null when the folder cannot be read. Then only the folder itself is
            // tried.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // A folder is emptied first because File.delete removes only empty folders.
        file.delete();
    }
}
