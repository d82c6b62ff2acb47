/*
 * Turns a Unicode code point into a string; Character.toChars yields a surrogate pair above
 * U+FFFF.
 */
package com.drabetro.cloud.base;

/**
 * 表情工具
 */
public class EmojiUtils {

    /**
     * 把表情的 unicode 码点转成可显示的字符串
     */
    public static String getEmojiStringByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }
}
