package com.lanvoro.androidaaa.ui.mvp;

/**
 * 支持用户进行相关操作的接口
 */
public interface UserActions extends MvpPresenter {
    /**
     * 视频播放计数请求
     */
    void requestPlayCount(String modId, String topicId);

    /**
     * 点赞请求
     */
    void requestLike(String modId, String topicId, String status, String toUid, String image, int position);

    /**
     * 收藏请求
     */
    void requestFavorite(String modId, String topicId, String status, int position);

    /**
     * 删除请求
     */
    void requestDelete(String modId, String topicId, int position);

    /**
     * 点踩请求
     */
    void requestTread(String modId, String topicId, String status, String toUid, String image, int position);

}
