/*
 * Flat record of one goods entry: string goods_id, name and thumb_url, three int counts, and two
 * time values kept as strings.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class GoodsEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String goods_id;
    private String name;
    private String thumb_url;
    /**
     * integral, limit_integral and inventory are ints that read 0 when never set, so an inventory
     * of 0 and a missing value look the same.
     */
    private int integral;
    private int limit_integral;
    private int inventory;
    /**
     * now_time and off_time are strings; comparing them as strings orders them by character, not
     * by time, unless their format makes the two agree.
     */
    private String now_time;
    private String off_time;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getLimit_integral() {
        return limit_integral;
    }

    public void setLimit_integral(int limit_integral) {
        this.limit_integral = limit_integral;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public String getNow_time() {
        return now_time;
    }

    public void setNow_time(String now_time) {
        this.now_time = now_time;
    }

    public String getOff_time() {
        return off_time;
    }

    public void setOff_time(String off_time) {
        this.off_time = off_time;
    }
}
