package com.drabetro.cloud.comment.entity;

import com.drabetro.cloud.cjy.task.entity.GradeEntity;

import java.io.Serializable;

/**
 * 用户信息
 */
public class Passport implements Serializable {
    private static final long serialVersionUID = -8568507685464473517L;
    public boolean is_shared;
    /**
     * passport_id is the identity at the third party, while user_id is the platform's own key.
     * user_id is a long, so values beyond int range fit.
     */
    public String passport_id;// String 否 在第三方的唯一标识
    public String nickname;// String 否 用户昵称
    public String img_url;// String 否  头像
    public String profile_url;//个人资料链接
    public String from;// String 否 来源 区分不同门户
    public int platform_id;// Integer 否 平台 id
    public long user_id;//Integer 否 用户在平台上的唯一标识
    public int followers_count;// 粉丝数
    public boolean expired;// 过期
    public String isv_refer_id;// 参考
    public boolean grant;// 授权
    public GradeEntity level;// 用户等级
    public boolean is_official; // 是否是官方用户
}
