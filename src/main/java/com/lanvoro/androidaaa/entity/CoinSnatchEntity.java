package com.lanvoro.androidaaa.entity;

import java.io.Serializable;

/**
 * A coin snatch round: goods gbid in period num. bet_num bets of per_price coins fill it, and
 * already_bet_num of them are placed; nick_name is the last winner. Serializable, as the list hands
 * it to the detail screen in an Intent extra.
 */
public class CoinSnatchEntity implements Serializable {
    private String gbid;
    private String price;
    private String num;
    private String per_price;
    private String bet_num;
    private String already_bet_num;
    private String nick_name;
    private String pic_url;

    public String getAlready_bet_num() {
        return already_bet_num;
    }

    public String getBet_num() {
        return bet_num;
    }

    public String getGbid() {
        return gbid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getNum() {
        return num;
    }

    public String getPer_price() {
        return per_price;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getPrice() {
        return price;
    }

    public void setAlready_bet_num(String already_bet_num) {
        this.already_bet_num = already_bet_num;
    }
}
