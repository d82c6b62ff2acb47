package com.wondertek.cj_yun;

/**
 * 第三方平台（QQ、微信、微博）的应用标识与密钥，由打包配置填写；为空时不配置该平台。
 */
public class AppConfig2 {
    /** 微信开放平台的 AppID（打开小程序用；启动配置给了 wxApiId 时以它为准） */
    public static String wxAppId = "";
    /** 分享到微信、朋友圈的 AppID 与 AppSecret */
    public static String wechatAppId = "";
    /**
     * These are public mutable statics, so a value assigned at runtime applies to every later read
     * in the process.
     */
    public static String wechatAppSecret = "";
    /** 分享到 QQ、QQ 空间的 AppSecret */
    public static String qqAppSecret = "";
    /** 分享到新浪微博的 AppKey 与 AppSecret */
    public static String weiboAppKey = "";
    public static String weiboAppSecret = "";
}
