package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.entity.CommentEntity;
import com.lanvoro.androidaaa.entity.VideoDetailEntity;
import com.lanvoro.androidaaa.ui.mvp.ActionView;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface VideoDetailContract {


    interface Presenter extends ActionView {
        /**
         * 点赞视频
         *
         * @param topicId
         * @param type
         */
        void likeVideo(String topicId, String type);

        void voteVideo(String topicId, String type, int isEffective);

        /**
         * 点赞评论
         *
         * @param position
         * @param commentId
         * @param typeId
         */
        void likeComment(int position, String commentId, String typeId);

        /**
         * 举报
         *
         * @param uid
         * @param token
         * @param content
         */
        void reportVideo(String uid, String token, int content);

    }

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


        void setCommentList(List<CommentEntity> data, boolean isRefresh, boolean hasNexPage);

        void setHotCommentList(List<CommentEntity> data);

        void setFavoriteStatus(String favoriteStatus);

        void setCommentCount(String count);

        void setLikeNumber(String count);
    }
}
