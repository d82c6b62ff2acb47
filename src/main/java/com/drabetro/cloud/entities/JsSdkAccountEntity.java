/*
 * Wraps a boolean state and a JSAccount payload of nine string fields. Unlike most classes in this
 * package it does not implement Serializable, so passing it through Java serialization throws
 * NotSerializableException.
 */
package com.drabetro.cloud.entities;

public class JsSdkAccountEntity {
    /**
     * state defaults to false and data to null, so a freshly built instance reads as false with no
     * payload; check data for null before reading from it.
     */
    private boolean state;
    private JSAccount data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public JSAccount getData() {
        return data;
    }

    public void setData(JSAccount data) {
        this.data = data;
    }

    /**
     * Every field, timestamp included, is a String, so a numeric timestamp must be parsed before
     * arithmetic; nothing here checks that timestamp, nonce and signature belong together.
     */
    public static class JSAccount {
        private String id;
        private String userid;
        private String nickname;
        private String avatar;
        private String phone;
        private String unitName;
        private String timestamp;
        private String nonce;
        private String signature;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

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

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }
    }
}
