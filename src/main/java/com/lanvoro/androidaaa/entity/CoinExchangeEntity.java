package com.lanvoro.androidaaa.entity;

/**
 * An item of the coin exchange catalogue. price, num (total stock) and s_num (units left) are
 * numeric strings.
 */
public class CoinExchangeEntity {
    private String id;
    private String name;
    private String detail;
    private String price;
    private String num;
    private String s_num;
    private String pic_url;

    public String getDetail() {
        return detail;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getPrice() {
        return price;
    }

    public String getS_num() {
        return s_num;
    }

    public void setS_num(String s_num) {
        this.s_num = s_num;
    }
}
