/*
 * Pairs a nickname with a goods_name string. Both start null, and the setters accept any value,
 * including null or empty, without checks.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class ExchangeRecordGood implements Serializable {
    private static final long serialVersionUID = 1L;

    private String nickname;
    private String goods_name;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }
}
