/*
 * Holds one video list entry: ids, category, tag, title, image and video references, duration and
 * two timestamps, as eleven Strings with plain getters and setters. It is Serializable without a
 * declared serialVersionUID, so changing the field list changes the derived class version.
 */
package com.lanvoro.androidaaa.entity;

import java.io.Serializable;

public class VideoEntity implements Serializable {
    /**
     * createdate and lastupdatetime are independent strings; nothing orders them or refreshes
     * lastupdatetime when another setter runs.
     */
    private String createdate;
    private String imgurl;
    private String lastupdatetime;
    private String mod_id;
    private String tag_id;
    private String title;
    /**
     * video_cat_id and video_cat_name are set separately, so the name is never looked up from the
     * id and the two can mismatch.
     */
    private String video_cat_id;
    private String video_cat_name;
    private String video_id;
    private String videourl;
    private String vtime;

    public String getCreatedate() {
        return createdate;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getLastupdatetime() {
        return lastupdatetime;
    }

    public String getMod_id() {
        return mod_id;
    }

    public String getTag_id() {
        return tag_id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_cat_id() {
        return video_cat_id;
    }

    public String getVideo_cat_name() {
        return video_cat_name;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideourl() {
        return videourl;
    }

    /**
     * Returns vtime as stored text; its unit and format are whatever the setter was given.
     */
    public String getVtime() {
        return vtime;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setLastupdatetime(String lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }

    public void setMod_id(String mod_id) {
        this.mod_id = mod_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_cat_id(String video_cat_id) {
        this.video_cat_id = video_cat_id;
    }

    public void setVideo_cat_name(String video_cat_name) {
        this.video_cat_name = video_cat_name;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public void setVtime(String vtime) {
        this.vtime = vtime;
    }
}
