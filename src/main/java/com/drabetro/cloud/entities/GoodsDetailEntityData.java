/*
 * Combines a credits string, a unit name, a learning time, an HTML string, a ShareEntity and a
 * nested GoodsDetail into one serializable record with plain accessors. Only GoodsDetail is
 * defined here; ShareEntity comes from elsewhere in the package.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class GoodsDetailEntityData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * credits is a String, unlike the int integral in GoodsEntity, so arithmetic on it needs
     * parsing first.
     */
    private String credits;
    private String unit_name;
    /**
     * learning_time is a boxed Long and can be null; unboxing it, as in long t =
     * getLearning_time(), throws NullPointerException when it was never set.
     */
    private Long learning_time;
    private String html;
    private ShareEntity share;
    private GoodsDetail goods_detail;

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public Long getLearning_time() {
        return learning_time;
    }

    public void setLearning_time(Long learning_time) {
        this.learning_time = learning_time;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public ShareEntity getShare() {
        return share;
    }

    public void setShare(ShareEntity share) {
        this.share = share;
    }

    public GoodsDetail getGoods_detail() {
        return goods_detail;
    }

    public void setGoods_detail(GoodsDetail goods_detail) {
        this.goods_detail = goods_detail;
    }

    public static class GoodsDetail implements Serializable {
        private static final long serialVersionUID = 1L;

        private String goods_id;
        /**
         * islimit is an int that reads 0 when never set, while goods_id and type stay null.
         */
        private int islimit;
        private String type;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public int getIslimit() {
            return islimit;
        }

        public void setIslimit(int islimit) {
            this.islimit = islimit;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
