package com.drabetro.cloud.listener;

/**
 * 登录入口类型：登录页带回 LoginAccountEntity 时据此决定登录后要做的事
 */
public enum LoginType {
    /** 普通登录 */
    DEFAULT_TYPE,
    /** 登录成功 */
    LOGIN,
    /** 退出登录 */
    LOGOUT,
    /** 我要问政 */
    ADDCONSULT,
    /** 我要爆料 */
    ADDNEWSBROKE,
    /** 我的爆料 */
    MYNEWSBROKE,
    /** 我的评论 */
    MYCOMMENT,
    /** 意见反馈 */
    FEEDBACK,
    /** 问政号我的问政 */
    POA_MY_CONSULT,
    /** 问政号首页我的问答 */
    POAHOMEMYQA,
    /** 扫码登录 */
    SCAN_LOGIN,
    /** H5 页面请求登录 */
    JSSDK,
    /** H5 页面请求重新登录 */
    JSSDK_RELOGIN,
    /** 商品详情 */
    GOODDETAIL,
    /** 投稿 */
    CONTRIBUTE
}
