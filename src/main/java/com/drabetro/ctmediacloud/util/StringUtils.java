package com.drabetro.ctmediacloud.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * String helpers for blank checks, mobile-number checks and building query strings.
 */
public class StringUtils {

    /**
     * A 1, then one digit from 3 to 9, then nine more digits: 11 digits in all, so a number
     * starting "12" fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String str) {
        // Trimming means "  " also counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 中国大陆手机号（11 位，1 开头）
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 把参数拼到地址后面（参数值做 UTF-8 编码），用于日志和 GET 地址
     */
    public static String getUrlWithQueryString(String url, Map<String, String> params) {
        // A null or empty map returns the address unchanged, with no '?' added.
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        // An address that already has a query gets '&', so "a?x=1" with q="a b" becomes
        // "a?x=1&q=a+b".
        builder.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                builder.append('&');
            }
            first = false;
            try {
                // Only values are URL-encoded; keys are appended as they are.
                builder.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported, so this unencoded fallback should not be reached.
                builder.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return builder.toString();
    }
}
