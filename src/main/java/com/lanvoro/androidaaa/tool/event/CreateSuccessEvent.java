package com.lanvoro.androidaaa.tool.event;

/**
 * Announces that a new post was created, so post lists reload.
 */
public class CreateSuccessEvent {

    public final boolean success;

    public CreateSuccessEvent(boolean success) {
        this.success = success;
    }
}
