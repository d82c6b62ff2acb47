/*
 * Holds one order record as plain fields, each with a getter and a setter, so whatever builds the
 * object fills it field by field and reads the values back unchanged. No method validates,
 * converts or links values, and nothing ties status, state, islimit or the integral counts to one
 * another. The numeric fields are primitives, so an unset one reads as 0, while unset String and
 * Object fields read as null.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's structure. Adding,
 * removing or retyping any field changes that value and makes copies serialized under the old
 * layout unreadable.
 */
public class OrderInfoEntity implements Serializable {

    private int order_id;
    private String sn;
    private String ordersn;
    private int goods_id;
    private int consume_integral;
    /**
     * Typed as Object, so it can hold any value, including null. A caller must check its runtime
     * type before casting, because getDeliver_time returns it unchanged.
     */
    private Object deliver_time;
    private String deliverby;
    private int status;
    private int islimit;
    private String address;
    /**
     * Kept as a String; no code here parses it or checks its format.
     */
    private String order_time;
    private int siteid;
    private int deliverby_id;
    private String member_name;
    private int state;
    private String goods_thumb;
    private String phone;
    private String goods_name;
    private int bind_id;
    /**
     * Stored independently of consume_integral; no method here compares the two.
     */
    private int limit_integral;

    public String getAddress() {
        return address;
    }

    public int getBind_id() {
        return bind_id;
    }

    public int getConsume_integral() {
        return consume_integral;
    }

    public Object getDeliver_time() {
        return deliver_time;
    }

    public String getDeliverby() {
        return deliverby;
    }

    public int getDeliverby_id() {
        return deliverby_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public int getIslimit() {
        return islimit;
    }

    public int getLimit_integral() {
        return limit_integral;
    }

    public String getMember_name() {
        return member_name;
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public String getPhone() {
        return phone;
    }

    public int getSiteid() {
        return siteid;
    }

    public String getSn() {
        return sn;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBind_id(int bind_id) {
        this.bind_id = bind_id;
    }

    public void setConsume_integral(int consume_integral) {
        this.consume_integral = consume_integral;
    }

    /**
     * Accepts any object, so a wrong type only shows up where the value is later cast.
     */
    public void setDeliver_time(Object deliver_time) {
        this.deliver_time = deliver_time;
    }

    public void setDeliverby(String deliverby) {
        this.deliverby = deliverby;
    }

    public void setDeliverby_id(int deliverby_id) {
        this.deliverby_id = deliverby_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public void setIslimit(int islimit) {
        this.islimit = islimit;
    }

    public void setLimit_integral(int limit_integral) {
        this.limit_integral = limit_integral;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSiteid(int siteid) {
        this.siteid = siteid;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
