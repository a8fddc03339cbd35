package com.lanvoro.androidaaa.ui.mvp;

/**
 * 支持用户进行相关操作的接口
 */
public interface ActionView extends LifecycleView {
    /**
     * 关注用户请求
     */
    void requestFollow(String uid, String fuid);

    /**
     * 点赞请求
     */
    void requestPost(String binderId, String mod, String type, String uid, String token, int position);

    /**
     * 投票请求
     */
    void requestVote(String binderId, String mod, String vote, int position);

    /**
     * 举报请求
     */
    void requestReport(String uid, String fuid, int position);

    /**
     * 回复请求
     */
    void requestReply(String binderId, String mod, String credit, String uid, String content, int position);

}
