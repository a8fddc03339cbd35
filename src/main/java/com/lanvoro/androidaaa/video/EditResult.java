package com.lanvoro.androidaaa.video;

import android.content.Intent;

/**
 * The result of the Qupai recorder screen: the video file, its length and its cover images.
 */
public class EditResult {

    private final String path;
    private final long duration;
    private final String[] thumbnails;

    public EditResult(Intent data) {
        path = data.getStringExtra("path");
        duration = data.getLongExtra("duration", 0);
        thumbnails = data.getStringArrayExtra("thumbnails");
    }

    public String getPath() {
        return path;
    }

    /**
     * The length in milliseconds.
     */
    public long getDuration() {
        return duration;
    }

    public String[] getThumbnails() {
        return thumbnails;
    }
}
