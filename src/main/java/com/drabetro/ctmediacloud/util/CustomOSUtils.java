/*
 * Maps a phone brand to the name of the vendor's system, defaulting to "Android".
 */
package com.drabetro.ctmediacloud.util;

public class CustomOSUtils {

    /**
     * 按手机品牌返回厂商定制系统的名称
     */
    public static String getCustomOS(String brand) {
        if (brand == null) {
            return "Android";
        }
        // Lower-casing makes matching case-insensitive, and the checks run in order with the first
        // match winning, for example "Redmi" gives "MIUI".
        String name = brand.toLowerCase();
        if (name.contains("huawei") || name.contains("honor")) {
            return "EMUI";
        }
        if (name.contains("xiaomi") || name.contains("redmi")) {
            return "MIUI";
        }
        if (name.contains("oppo") || name.contains("realme") || name.contains("oneplus")) {
            return "ColorOS";
        }
        if (name.contains("vivo")) {
            return "OriginOS";
        }
        if (name.contains("meizu")) {
            return "Flyme";
        }
        return "Android";
    }
}
