package com.lanvoro.androidaaa.tool.event;

/**
 * Posted when the stored coin balance should be shown again.
 */
public class CoinEvent {
}
