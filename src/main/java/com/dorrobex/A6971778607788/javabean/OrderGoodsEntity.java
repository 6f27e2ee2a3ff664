/*
 * Holds one order's number, quantity, amount paid and delivery details, plus the ordered goods as
 * a nested StarMarketEntity. That class is also Serializable, so the whole order can travel
 * through an Intent in one piece.
 */
package com.dorrobex.A6971778607788.javabean;

import java.io.Serializable;

/**
 * One of my orders (/api/user/MyOrder); passed to OrderContentActivity as "order".
 */
public class OrderGoodsEntity implements Serializable {

    /**
     * Fixed so a serialized order keeps reading back after fields change; otherwise a mismatch
     * throws InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String ordernum;
    /**
     * buy_sum and pay_money stay as text exactly as set, so no rounding happens here; any
     * arithmetic needs a parse first.
     */
    private String buy_sum;
    private String pay_money;
    private String consignee;
    private String phone;
    private String shipping_address;
    /**
     * Serialization follows this reference too, which works only because StarMarketEntity
     * implements Serializable; a null goods is written as null.
     */
    private StarMarketEntity goods;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getBuy_sum() {
        return buy_sum;
    }

    public void setBuy_sum(String buy_sum) {
        this.buy_sum = buy_sum;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(String shipping_address) {
        this.shipping_address = shipping_address;
    }

    public StarMarketEntity getGoods() {
        return goods;
    }

    public void setGoods(StarMarketEntity goods) {
        this.goods = goods;
    }
}
