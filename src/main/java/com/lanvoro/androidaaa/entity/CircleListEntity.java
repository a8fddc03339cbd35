/*
 * Holds one list item's data: text fields, a list of comments, a list of liked users and a local
 * voice-playing flag, all behind getters and setters with no logic between them. It extends
 * MultiItemEntity and is Serializable, so an instance can be passed whole where a Serializable is
 * accepted. None of the fields declared here is transient, so all of them are written when it is
 * serialized, voiceIsPlaying included. Counts and flags are Strings and are never parsed in this
 * class, so callers convert them.
 */
package com.lanvoro.androidaaa.entity;

import java.io.Serializable;
import java.util.List;

public class CircleListEntity extends MultiItemEntity implements Serializable {

    /**
     * These type codes are public static final ints, so the compiler copies their values into
     * calling classes, and changing one means recompiling those callers too. The codes run 1, 2,
     * 3, then 5; no 4 is defined here.
     */
    public static final int IMAGE_TEXT = 1;
    public static final int VIDEO = 2;
    public static final int VOICE = 3;
    public static final int SELECTION = 5;

    /**
     * hot_num, tread_num and the other count-like fields below are Strings, so reading them as
     * numbers needs Integer.parseInt or similar, which throws on null or non-numeric text.
     */
    private String hot_num;
    private String tread_num;
    private String nick_name;
    private String uid;
    private String id;
    private String topic_id;
    /**
     * topic_type is text, so comparing it with an int code needs a conversion first, for example
     * "2" parsed to 2 equals VIDEO.
     */
    private String topic_type;
    private String group_id;
    private String topic_content;
    private String topic_title;
    private String group_name;
    private String create_date;
    private String topic_url;
    private String gender;
    private String introduction;
    private String viewcount;
    /**
     * is_collection, is_likes and is_tread hold flag values as Strings, not booleans, and this
     * class does not define which text means the flag is set.
     */
    private String is_collection;
    private String out_url;
    private String tg_id;
    private String avatar;
    private String video_url;
    private String video_time;
    private String video_pic;
    private String likes_count;
    private String is_likes;
    private String barrage_count;
    private String share_count;
    private String is_tread;
    private String voice_url;
    private String voice_time;
    private String good;
    private String comment_count;
    //评论
    private List<CommentEntity> comments;
    //点赞用户
    private List<LikeUserEntity> likes;
    //语音播放状态  （true为播放状态，false为非播放状态）
    private boolean voiceIsPlaying;
    private String mod_id;

    public String getHot_num() {
        return hot_num;
    }

    public void setHot_num(String hot_num) {
        this.hot_num = hot_num;
    }

    public String getTread_num() {
        return tread_num;
    }

    public void setTread_num(String tread_num) {
        this.tread_num = tread_num;
    }

    public String getMod_id() {
        return mod_id;
    }

    public void setMod_id(String mod_id) {
        this.mod_id = mod_id;
    }

    /**
     * voiceIsPlaying is a primitive boolean, so it starts false and can never be null; unlike the
     * String flags it needs no parsing.
     */
    public boolean isVoiceIsPlaying() {
        return voiceIsPlaying;
    }

    /**
     * Setting the flag changes only this object and does not start or stop playback. Any other
     * item still marked true keeps that state until its own setter runs.
     */
    public void setVoiceIsPlaying(boolean voiceIsPlaying) {
        this.voiceIsPlaying = voiceIsPlaying;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through the result changes
     * this entity's comments; it is null until setComments runs.
     */
    public List<CommentEntity> getComments() {
        return comments;
    }

    /**
     * Keeps a reference to the caller's list instead of copying it, so later changes to that list
     * show through getComments.
     */
    public void setComments(List<CommentEntity> comments) {
        this.comments = comments;
    }

    /**
     * The returned list is the stored one, shared in the same way as getComments, and may be null.
     */
    public List<LikeUserEntity> getLikes() {
        return likes;
    }

    public void setLikes(List<LikeUserEntity> likes) {
        this.likes = likes;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nickName) {
        this.nick_name = nickName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * id and topic_id are separate fields with separate setters; setting one never updates the
     * other.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topicId) {
        this.topic_id = topicId;
    }

    public String getTopic_type() {
        return topic_type;
    }

    public void setTopic_type(String topicType) {
        this.topic_type = topicType;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String groupId) {
        this.group_id = groupId;
    }

    public String getTopic_content() {
        return topic_content;
    }

    public void setTopic_content(String topicContent) {
        this.topic_content = topicContent;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topicTitle) {
        this.topic_title = topicTitle;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String groupName) {
        this.group_name = groupName;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String createDate) {
        this.create_date = createDate;
    }

    public String getTopic_url() {
        return topic_url;
    }

    public void setTopic_url(String topicUrl) {
        this.topic_url = topicUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getViewcount() {
        return viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    public String getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(String isCollection) {
        this.is_collection = isCollection;
    }

    public String getOut_url() {
        return out_url;
    }

    public void setOut_url(String outUrl) {
        this.out_url = outUrl;
    }

    public String getTg_id() {
        return tg_id;
    }

    public void setTg_id(String tgId) {
        this.tg_id = tgId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String videoUrl) {
        this.video_url = videoUrl;
    }

    /**
     * video_time and voice_time are free text with no unit or format enforced here, so the caller
     * decides how to read them.
     */
    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String videoTime) {
        this.video_time = videoTime;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public void setVideo_pic(String videoPic) {
        this.video_pic = videoPic;
    }

    public String getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(String likesCount) {
        this.likes_count = likesCount;
    }

    public String getIs_likes() {
        return is_likes;
    }

    public void setIs_likes(String isLikes) {
        this.is_likes = isLikes;
    }

    public String getBarrage_count() {
        return barrage_count;
    }

    public void setBarrage_count(String barrageCount) {
        this.barrage_count = barrageCount;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String shareCount) {
        this.share_count = shareCount;
    }

    public String getIs_tread() {
        return is_tread;
    }

    public void setIs_tread(String isTread) {
        this.is_tread = isTread;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public void setVoice_url(String voiceUrl) {
        this.voice_url = voiceUrl;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voiceTime) {
        this.voice_time = voiceTime;
    }

}
