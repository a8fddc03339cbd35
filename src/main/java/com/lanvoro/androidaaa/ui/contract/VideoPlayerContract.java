/*
 * Links a video screen to its playback presenter. The presenter is given the URL, title and cover,
 * and is bound to an IjkVideoView with a title TextView, a media controller and a danmaku view. It
 * then drives play, pause, stop, resume, seek, loading, completion, errors and full screen.
 * Through the view it sets danmaku text, like counts and icons, loading visibility and screen
 * orientation, and it can go back.
 */
package com.lanvoro.androidaaa.ui.contract;

import android.widget.TextView;

import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;
import com.lanvoro.androidaaa.widget.media.AndroidMediaController;
import com.lanvoro.androidaaa.widget.media.IjkVideoView;

public interface VideoPlayerContract {
    /**
     * Playback presenter. Binding, transport controls, seeking, full screen, and completion or error
     * callbacks all go through this interface.
     */
    interface VideoPlayerPresenter extends MvpPresenter {
        void setVideoUrl(String videoUrl);

        /**
         * The cover is passed along with the title, not with the URL.
         */
        void setVideoTitle(String videoTitle, String cover);

        /**
         * Binds the player widget together with the text view that shows the video name.
         */
        void bindVideoView(IjkVideoView videoView, TextView tvVideoName);

        void setMediaController(AndroidMediaController mediaController);

        void playVideo();

        void pauseVideo();

        void stopVideo();

        void resumeVideo();

        void showLoading();

        void hideLoading();

        void seekTo(int pos);

        /**
         * All five values are strings in the order cover, name, id, URL, duration, so swapped
         * arguments still compile.
         */
        void setVideoInfo(String coverImg, String videoName, String videoId, String videoUrl, String duration);

        /**
         * The danmaku view type is written with its fully qualified name, not imported.
         */
        void setDanmaku(master.flame.danmaku.controller.IDanmakuView danmakuView);

        void showDanmakuResult(String msg, String result);

        void onComplete();

        void onError();

        void toggleFullScreen();

        void enterFullScreen();

        void exitFullScreen();
    }

    /**
     * Icons and colours are plain ints: drawable resource ids and ARGB colours.
     */
    interface VideoPlayerView extends MvpView<VideoPlayerPresenter> {
        void setDanmakuId(String id);

        void postLikeStatus(String likeStatus, String likeCount);

        void setDanmakuText(String text, int color);

        /**
         * The count is a string, while the icon is a resource id and the colour is an int.
         */
        void setDanmakuLikes(String count, int iconRes, int color);

        void setDanmakuSwitchIcon(int iconRes);

        /**
         * The colour comes first here and the count second, the reverse of setDanmakuLikes.
         */
        void setLikeCount(int color, String count);

        void setLikeIcon(int iconRes);

        void setLoadingVisibility(int value);

        void setScreenOrientation(int orientation);

        /**
         * The visibility int comes with the isShen flag as a second argument.
         */
        void setDanmakuInfoVisibility(int visibility, boolean isShen);

        void goBack();
    }
}
