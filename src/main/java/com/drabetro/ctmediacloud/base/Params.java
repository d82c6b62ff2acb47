/*
 * Collects request parameters as strings.
 */
package com.drabetro.ctmediacloud.base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，值为 null 的参数不发送
 */
public class Params {

    /**
     * LinkedHashMap keeps insertion order; putting an existing key again replaces its value but
     * keeps its first position.
     */
    private final Map<String, String> urlParams = new LinkedHashMap<>();

    public void put(String key, Object value) {
        if (value != null) {
            // String.valueOf turns any value into text, for example 3 becomes "3" and true becomes
            // "true".
            urlParams.put(key, String.valueOf(value));
        }
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }
}
