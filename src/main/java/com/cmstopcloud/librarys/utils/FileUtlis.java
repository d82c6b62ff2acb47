package com.cmstopcloud.librarys.utils;

import android.os.Environment;

import com.cj.yun.chibi.R;

import java.io.File;

public class FileUtlis {
    /** Where the app keeps the photos it takes, crops and compresses (its own folder of the shared storage). */
    public static final String IMAGE_FLODER_PATH = Environment.getExternalStorageDirectory().getPath()
            + "/Android/data/" + R.class.getName().substring(0, R.class.getName().lastIndexOf('.'))
            + "/files/images/";

    /**
     * The size of a file or folder in the unit {@code sizeType} asks for:
     * 1 bytes, 2 kilobytes, 3 megabytes, 4 gigabytes (two decimals).
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = sizeOf(new File(filePath));
        double value;
        switch (sizeType) {
            case 2:
                value = size / 1024d;
                break;
            case 3:
                value = size / (1024d * 1024);
                break;
            case 4:
                value = size / (1024d * 1024 * 1024);
                break;
            default:
                value = size;
                break;
        }
        return Math.round(value * 100) / 100d;
    }

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        return file.isFile() && file.delete();
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
