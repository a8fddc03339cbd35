package com.lanvoro.androidaaa.widget.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;

import java.util.Locale;

/**
 * The bar over the video: play/pause, the position with a seek bar, and the button that opens the
 * danmaku input. It shows and hides together with the top controller the screen gives it, and
 * keeps the danmakus (IMediaPlay) in step when the user pauses, plays or seeks. IjkVideoView puts
 * it on screen and hands it the player. It starts hidden.
 */
public class AndroidMediaController extends FrameLayout {

    /**
     * Set when the user has moved the video; the danmaku player puts the danmakus back in step
     * with the video and clears it.
     */
    public boolean seeked = false;

    private IjkVideoView player;
    private IMediaPlay danmuPlayer;
    private SendDanmuListener sendDanmuListener;
    private View topController;

    private final ImageView pauseButton;
    private final SeekBar progressBar;
    private final TextView currentTimeText;
    private final TextView durationText;
    private boolean showing;
    private boolean dragging;

    /** The position is shown once a second while the bar is on screen. */
    private final Runnable showProgress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (showing) {
                postDelayed(this, 1000);
            }
        }
    };

    /**
     * useFastForward, as in android.widget.MediaController, asks for rewind and fast-forward
     * buttons. This bar has none, which is what its one caller asks for (false).
     */
    public AndroidMediaController(Context context, boolean useFastForward) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.media_controller_bar, this);
        pauseButton = (ImageView) findViewById(R.id.mc_pause);
        progressBar = (SeekBar) findViewById(R.id.mc_progress);
        currentTimeText = (TextView) findViewById(R.id.mc_time_current);
        durationText = (TextView) findViewById(R.id.mc_time);

        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        findViewById(R.id.tv_send_danmu).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendDanmuListener != null) {
                    sendDanmuListener.sendDanmu(v);
                }
            }
        });
        progressBar.setMax(1000);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    currentTimeText.setText(formatTime((int) ((long) player.getDuration() * progress / 1000)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                seekVideo((int) ((long) player.getDuration() * seekBar.getProgress() / 1000));
            }
        });
        setVisibility(View.GONE);
    }

    /** The video this bar controls; IjkVideoView.setMediaController calls it. */
    void setMediaPlayer(IjkVideoView player) {
        this.player = player;
    }

    /** The screen's own bar at the top, shown and hidden with this one. */
    public void setTopController(View topController) {
        this.topController = topController;
        this.topController.setVisibility(showing ? View.VISIBLE : View.GONE);
    }

    public void setSendDanmuListener(SendDanmuListener sendDanmuListener) {
        this.sendDanmuListener = sendDanmuListener;
    }

    public void setDanmuPlayer(IMediaPlay danmuPlayer) {
        this.danmuPlayer = danmuPlayer;
    }

    public boolean isControllerShowing() {
        return showing;
    }

    public void showController() {
        showing = true;
        setVisibility(View.VISIBLE);
        if (topController != null) {
            topController.setVisibility(View.VISIBLE);
        }
        removeCallbacks(showProgress);
        post(showProgress);
    }

    public void hideController() {
        showing = false;
        setVisibility(View.GONE);
        if (topController != null) {
            topController.setVisibility(View.GONE);
        }
        removeCallbacks(showProgress);
    }

    private void togglePlay() {
        if (player.isPlaying()) {
            player.pausePlay();
            danmuPlayer.pauseDanmaku();
        } else {
            player.resumePlay();
            danmuPlayer.startPlayback();
        }
        updateProgress();
    }

    /** Moves the video; the danmakus follow once it plays (at once when it is playing). */
    private void seekVideo(int position) {
        player.seekTo(position);
        seeked = true;
        if (player.isPlaying()) {
            danmuPlayer.pauseDanmaku();
            danmuPlayer.startPlayback();
        }
        updateProgress();
    }

    private void updateProgress() {
        pauseButton.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (dragging) {
            return;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        progressBar.setProgress(duration > 0 ? (int) (1000L * position / duration) : 0);
        currentTimeText.setText(formatTime(position));
        durationText.setText(formatTime(duration));
    }

    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Hears the bar's send button. */
    public interface SendDanmuListener {
        void sendDanmu(View view);
    }
}
