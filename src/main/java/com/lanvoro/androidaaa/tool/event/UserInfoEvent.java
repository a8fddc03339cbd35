package com.lanvoro.androidaaa.tool.event;

/**
 * Posted after the user's profile has been saved.
 */
public class UserInfoEvent {
}
