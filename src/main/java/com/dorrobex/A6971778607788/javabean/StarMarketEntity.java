/*
 * Holds one item of goods as eight string properties. It implements Serializable so it can ride in
 * an Intent on its own or nested in OrderGoodsEntity.goods.
 */
package com.dorrobex.A6971778607788.javabean;

import java.io.Serializable;

/**
 * Goods of the market (/api/market/GetGoods) and an order's goods; passed on as "market".
 */
public class StarMarketEntity implements Serializable {

    /**
     * Fixed so serialized goods, including goods inside a serialized order, keep reading back
     * after fields change.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * Price stays text; parse it before comparing or adding, since as strings "9.5" sorts after
     * "10".
     */
    private String price;
    private String cover;
    /**
     * Kept as an unparsed string; nothing here checks or converts its format.
     */
    private String start_time;
    private String address;
    private String content;
    private String notice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
