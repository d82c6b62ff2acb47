/*
 * Adds an id, big_ico and a recommend value to whatever BaseServiceEntity declares.
 */
package com.drabetro.cloud.entities;

public class PersonalServiceItemEntity extends BaseServiceEntity {
    private static final long serialVersionUID = 1L;

    /**
     * isLast is public with no accessor and starts false, while id and recommend start at 0.
     */
    public boolean isLast;
    private int id;
    private String big_ico;
    private int recommend;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBig_ico() {
        return big_ico;
    }

    public void setBig_ico(String big_ico) {
        this.big_ico = big_ico;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }
}
