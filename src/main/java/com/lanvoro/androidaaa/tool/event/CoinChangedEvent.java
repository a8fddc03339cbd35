package com.lanvoro.androidaaa.tool.event;

/**
 * Posted after coins are spent; subscribers read the balance from the coin store.
 */
public class CoinChangedEvent {
}
