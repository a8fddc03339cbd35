package com.lanvoro.androidaaa.tool.event;

/**
 * Posted after bets are placed in a coin snatch round: how many bets, and the round's gbid.
 */
public class BetEvent {

    private final String betNum;
    private final String gbid;

    public BetEvent(String betNum, String gbid) {
        this.betNum = betNum;
        this.gbid = gbid;
    }

    public String getBetNum() {
        return betNum;
    }

    public String getGbid() {
        return gbid;
    }
}
