package com.drabetro.cloud.utils;

/**
 * 分享相关的地址与开关。
 */
public class ShareUrlUtils {
    /** 海报信息接口，相对于 ApiClient 的服务地址 */
    private static final String POSTER_URL = "poster/info";

    public static String getPosterUrl() {
        return POSTER_URL;
    }

    /**
     * 海报按内容 id 生成：没有内容 id 的外链页面不能生成海报。
     */
    public static boolean canGeneratePoster(int appId, boolean isH5WithoutContentId) {
        // An appId of zero or below means there is no content id.
        return appId > 0 && !isH5WithoutContentId;
    }
}
