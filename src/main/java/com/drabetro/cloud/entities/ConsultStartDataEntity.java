/*
 * Flat holder for a level value, three id and name pairs for province, city and area, and a
 * comment_time int, with no nested types. Each id and its name are set separately, so nothing
 * keeps a pair consistent: setting city_id to 5 leaves city_name unchanged.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class ConsultStartDataEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * int fields read 0 when never set, while the three name strings read null.
     */
    private int level;
    private int province_id;
    private String province_name;
    private int city_id;
    private String city_name;
    private int area_id;
    private String area_name;
    /**
     * comment_time is a plain int with no conversion here; callers decide how to read it.
     */
    private int comment_time;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public int getComment_time() {
        return comment_time;
    }

    public void setComment_time(int comment_time) {
        this.comment_time = comment_time;
    }
}
