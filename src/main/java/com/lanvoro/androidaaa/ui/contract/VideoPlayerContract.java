package com.lanvoro.androidaaa.ui.contract;

import android.widget.TextView;

import com.lanvoro.androidaaa.ui.mvp.LifecycleView;
import com.lanvoro.androidaaa.ui.mvp.MvpView;
import com.lanvoro.androidaaa.widget.media.AndroidMediaController;
import com.lanvoro.androidaaa.widget.media.IjkVideoView;

public interface VideoPlayerContract {
    /**
     * Playback presenter. Binding, transport controls, seeking, full screen, and completion or error
     * callbacks all go through this interface.
     */
    interface VideoPlayerPresenter extends LifecycleView {
        void setVideoUrl(String videoUrl);

        void setVideoTitle(String videoTitle, String cover);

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
         * Video details all arrive as strings, duration included, in the order cover, name, id,
         * url, duration.
         */
        void setVideoInfo(String coverImg, String videoName, String videoId, String videoUrl, String duration);

        void setDanmaku(master.flame.danmaku.controller.IDanmakuView danmakuView);

        void showDanmakuResult(String msg, String result);

        void onComplete();

        void onError();

        void toggleFullScreen();

        void enterFullScreen();

        void exitFullScreen();
    }

    /**
     * Playback settings such as volume, brightness, speed and position are plain ints. setRange
     * pairs a range string with left and right int bounds.
     */
    interface VideoPlayerView extends MvpView<VideoPlayerPresenter> {
        void setCoverUrl(String coverUrl);

        void setQuality(String defaultVideoProportion, String originalVideoProportion);

        void setStatus(String content, int status);

        void setRange(String range, int left, int right);

        void setPosition(int position);

        void setProgress(int second, String newPosition);

        void setVolume(int volume);

        void setLoadingVisibility(int value);

        void setSpeed(int speed);

        void setLikeLayoutVisibility(int position, boolean isFullScreen);

        void goBack();
    }
}
