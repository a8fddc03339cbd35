package com.lanvoro.androidaaa.tool.event;

/**
 * Posted when a post was trodden (down-voted) or untrodden: the new count, then the new state
 * ("1"/"0").
 */
public class TreadEvent {

    public final String modId;
    public final String topicId;
    public final String treadNum;
    public final String isTread;

    public TreadEvent(String modId, String topicId, String treadNum, String isTread) {
        this.modId = modId;
        this.topicId = topicId;
        this.treadNum = treadNum;
        this.isTread = isTread;
    }
}
