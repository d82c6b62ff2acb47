/*
 * A GlideUrl that carries extra HTTP request headers, converted from a plain string map.
 */
package com.drabetro.cloud.utils.glide;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.Map;

/**
 * 带请求头的图片地址（如防盗链的 Referer）；缓存键仍是地址本身。
 */
public class UrlWithHeaders extends GlideUrl {

    public UrlWithHeaders(String url, Map<String, String> headers) {
        super(url, buildHeaders(headers));
    }

    /**
     * A null or empty map becomes Headers.DEFAULT. Otherwise each entry is added in the map's
     * iteration order to a LazyHeaders builder.
     */
    private static Headers buildHeaders(Map<String, String> headers) {
        if (headers == null || headers.isEmpty()) {
            return Headers.DEFAULT;
        }
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
