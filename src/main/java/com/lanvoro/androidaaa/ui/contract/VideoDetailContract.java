/*
 * Declares the presenter and view for a detail screen with a post, a video and its comments. The
 * presenter, built on UserActions, loads details and comments and likes or deletes single comments
 * by position. The view receives the post and video, like, tread and favourite states, counts,
 * paged comments and hot comments, and is told when the post is missing or removed.
 */
package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.entity.CommentEntity;
import com.lanvoro.androidaaa.entity.VideoDetailEntity;
import com.lanvoro.androidaaa.ui.mvp.UserActions;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface VideoDetailContract {


    interface Presenter extends UserActions {
        /**
         * 加载帖子详情
         *
         * @param topicId
         * @param type
         */
        void loadCircleDetail(String topicId, String type);

        /**
         * The integer isEffective is passed alongside the string topic id and type.
         */
        void loadComments(String topicId, String type, int isEffective);

        /**
         * 点赞评论
         *
         * @param position
         * @param commentId
         * @param typeId
         */
        void toggleCommentLike(int position, String commentId, String typeId);

        /**
         * 删除评论
         *
         * @param commentId
         * @param uid
         * @param position
         */
        void deleteComment(String commentId, String uid, int position);

    }

    /**
     * Counts and states such as likes, downs, favourites and comments are all passed as String, so
     * the view receives them ready to display.
     */
    interface View2 extends MvpView<Presenter> {


        void setCircleInfo(CircleListEntity data);

        void refreshComment(int position);

        void setCommentLikeStatus(int position, String status);

        void circleNotExist();

        void setDownStatus(String downStatus);

        void setDownNumber(String downNumber);


        void setLikeStatus(String status);


        void setVideoInfo(VideoDetailEntity data);


        void removeCircleSuccess();


        /**
         * Takes the rows plus isRefresh and hasNexPage flags, while setHotCommentList takes only
         * rows, so hot comments carry no paging.
         */
        void setCommentList(List<CommentEntity> data, boolean isRefresh, boolean hasNexPage);

        void setHotCommentList(List<CommentEntity> data);

        void setFavoriteStatus(String favoriteStatus);

        void setCommentCount(String count);

        void setLikeNumber(String count);
    }
}
