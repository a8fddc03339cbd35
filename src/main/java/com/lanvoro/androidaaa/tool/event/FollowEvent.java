package com.lanvoro.androidaaa.tool.event;

/**
 * Posted when a group was followed or unfollowed; isFollow is "1" or "0".
 */
public class FollowEvent {

    public final String groupId;
    public final String isFollow;

    public FollowEvent(String groupId, String isFollow) {
        this.groupId = groupId;
        this.isFollow = isFollow;
    }
}
