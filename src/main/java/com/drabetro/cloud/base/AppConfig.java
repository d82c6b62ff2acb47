package com.drabetro.cloud.base;

/**
 * 应用常量
 */
public class AppConfig {
    /**
     * 内容统计类型：0 点赞，1 分享，2 广告展示，3 广告点击
     */
    public static final String[] TJs = {"digg", "share", "show", "click"};
}
