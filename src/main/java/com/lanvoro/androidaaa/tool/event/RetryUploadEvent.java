package com.lanvoro.androidaaa.tool.event;

/**
 * Asks the publishing screen to start its upload again.
 */
public class RetryUploadEvent {
}
