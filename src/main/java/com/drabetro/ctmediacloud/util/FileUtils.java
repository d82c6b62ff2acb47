/*
 * Splits file paths into name and suffix, and renames files.
 */
package com.drabetro.ctmediacloud.util;

import java.io.File;

public class FileUtils {

    /**
     * 文件名（不含路径和后缀）
     */
    public static String getFileWithNoSuffix(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // With dot > 0, a leading dot is part of the name: ".nomedia" comes back whole, while
        // "a.tar.gz" gives "a.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * 文件后缀（不含点），没有后缀返回空串
     */
    public static String getFileSuffix(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the last suffix is taken, for example "a.tar.gz" gives "gz", and ".nomedia" gives
        // "".
        return dot > 0 ? name.substring(dot + 1) : "";
    }

    /**
     * 重命名文件，目标已存在时先删除
     */
    public static boolean rename(String from, String to) {
        File target = new File(to);
        if (target.exists()) {
            target.delete();
        }
        // The result of the delete is ignored, and the method returns what renameTo reports.
        return new File(from).renameTo(target);
    }
}
