package com.lanvoro.androidaaa.widget.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one video with an IjkMediaPlayer. setVideoURI makes a new player for the address and
 * prepares it; the listeners set here hear the player. Playback starts only when resumePlay is
 * called, which the screen does once the video is prepared.
 */
public class IjkVideoView extends FrameLayout {

    private IMediaPlayer mediaPlayer;
    private boolean prepared;

    private SurfaceView renderView;
    private SurfaceHolder surfaceHolder;
    private AndroidMediaController mediaController;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
        }
    };

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceHolder = null;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    };

    /**
     * Chooses the view the picture is drawn on. 0 is a SurfaceView, the only kind here; it is
     * made once and kept for the next videos.
     */
    public void setRender(int render) {
        if (render == 0 && renderView == null) {
            renderView = new SurfaceView(getContext());
            renderView.getHolder().addCallback(surfaceCallback);
            addView(renderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    /**
     * Puts the controller over this view, as the last child of the parent (so it lies above the
     * views laid over the video), and hands it this view to control.
     */
    public void setMediaController(AndroidMediaController controller) {
        mediaController = controller;
        mediaController.setMediaPlayer(this);
        ViewGroup anchor = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : this;
        anchor.addView(mediaController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    /** Drops the player of the last video and prepares one for this address. */
    public void setVideoURI(Uri uri) {
        releasePlayer();
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.setOnErrorListener(onErrorListener);
        mediaPlayer.setOnInfoListener(onInfoListener);
        mediaPlayer.setDataSource(getContext(), uri);
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        mediaPlayer.prepareAsync();
    }

    /** Starts or continues the prepared video; before that it does nothing. */
    public void resumePlay() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
        }
    }

    public void pausePlay() {
        if (isInPlaybackState()) {
            mediaPlayer.pause();
        }
    }

    /** Plays the video again from its start. */
    public void restart() {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /** The position in milliseconds, 0 before the video is prepared. */
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    /** The length in milliseconds, 0 before the video is prepared. */
    public int getDuration() {
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : 0;
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && prepared;
    }
}
