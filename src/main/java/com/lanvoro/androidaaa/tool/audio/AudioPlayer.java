/*
 * Plays audio from a URI through one lazily created MediaPlayer reached via getInstance, with
 * pause, resume and a stop that releases the player. play only prepares asynchronously; starting
 * is left to the caller's OnPreparedListener or to resume. stop drops the player, so the next play
 * builds a fresh one.
 */
package com.lanvoro.androidaaa.tool.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;

import java.io.IOException;

/**
 * 语音播放
 */
public class AudioPlayer {
    private static AudioPlayer instance;
    private MediaPlayer mediaPlayer;
    private boolean paused;

    public AudioPlayer() {

    }

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * 播放音频
     *
     * @param uri
     * @param onCompletionListener
     * @param onErrorListener
     * @param onPreparedListener
     */
    public void play(String uri, OnCompletionListener onCompletionListener,
                     OnErrorListener onErrorListener,
                     OnPreparedListener onPreparedListener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
            // The listeners are replaced on every call, so each play reports only to its own
            // callers.
            mediaPlayer.setOnPreparedListener(onPreparedListener);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setOnErrorListener(onErrorListener);
        try {
            // reset returns the player to the idle state, so setDataSource works even after an
            // earlier track.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(uri);
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 继续播放
     */
    public void resume() {
        // With no player, as before any play or after stop, this does nothing.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }

    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    /**
     * 停止播放并释放播放器
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // release frees the native player, and nulling it makes the next play create and
            // configure a new one.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
