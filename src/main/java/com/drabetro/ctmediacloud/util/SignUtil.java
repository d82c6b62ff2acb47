package com.drabetro.ctmediacloud.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds a request signature as an MD5 hex digest of the sorted parameters, the key and the time.
 */
public class SignUtil {

    /**
     * 签名：参数按名字排序拼成 k=v&k=v，再接上密钥和时间戳，取 MD5（小写十六进制）
     */
    public static String getSignStr(Map<String, String> params, String key, String time) {
        StringBuilder builder = new StringBuilder();
        // TreeMap sorts keys in natural String order, with uppercase before lowercase; {b=2, a=1}
        // with key K and time T gives "a=1&b=2KT".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // Key and time are appended directly with no separator, and after no '&'.
        builder.append(key).append(time);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x turns each signed byte into two lowercase hex digits, for example -1 gives
                // "ff", for 32 characters in all.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java requires every platform to support MD5, so this branch should not run.
            throw new IllegalStateException(e);
        }
    }
}
