/*
 * Serializable account bean holding the member id, nickname, thumb, mobile, unit, credits, real
 * name and id card number as strings, plus a GradeEntity level and a nested EncodeInfo, all
 * through plain getters and setters. Serializing it writes every one of these fields, the personal
 * ones included.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.cjy.task.entity.GradeEntity;

import java.io.Serializable;

public class AccountEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String memberid;
    private String nickname;
    /**
     * A plain string, unlike the Thumb object in AIHuoDongEntity.
     */
    private String thumb;
    private String mobile;
    private String unit;
    /**
     * A string, so the caller must parse credits before any arithmetic.
     */
    private String credits;
    private String truename;
    private String id_card_number;
    /**
     * The same GradeEntity type that TaskGradeView reads for the next level's name, icon and
     * growth.
     */
    private GradeEntity level;
    /**
     * Null until set; callers that read timestamp, nonce or sign must check it first.
     */
    private EncodeInfo encodeInfo;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }

    public GradeEntity getLevel() {
        return level;
    }

    public void setLevel(GradeEntity level) {
        this.level = level;
    }

    public EncodeInfo getEncodeInfo() {
        return encodeInfo;
    }

    public void setEncodeInfo(EncodeInfo encodeInfo) {
        this.encodeInfo = encodeInfo;
    }

    /**
     * Three strings, timestamp, nonce and sign, stored as given with no checks or formatting; its
     * own serialVersionUID versions it apart from the account.
     */
    public static class EncodeInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String timestamp;
        private String nonce;
        private String sign;

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getNonce() {
            return nonce;
        }

        public void setNonce(String nonce) {
            this.nonce = nonce;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
