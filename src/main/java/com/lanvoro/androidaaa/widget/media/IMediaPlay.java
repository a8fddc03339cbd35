package com.lanvoro.androidaaa.widget.media;

/**
 * The danmakus that run with a video. AndroidMediaController tells it when the user pauses, plays
 * or seeks the video, so the danmakus stop and go with it.
 */
public interface IMediaPlay {

    void pauseDanmaku();

    /** Lets the danmakus run again, put back in step with the video after a seek. */
    void startPlayback();

    void releaseDanmaku();
}
