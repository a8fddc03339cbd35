package com.lanvoro.androidaaa.entity;

/**
 * Title and cover image of a web page, read on the device for the preview of a link post.
 */
public class WeblinkEntity {
    private String title;
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
