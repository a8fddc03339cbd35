/*
 * Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player, not served by any
 * registry): a small replacement written for this project. It decodes nothing and draws nothing.
 * prepareAsync reports prepared on the main looper; once started, the position runs on a clock
 * from the last start or seek, and at DURATION the player stops and reports completion.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

public class IjkMediaPlayer implements IMediaPlayer {

    /** The length every source is taken to have, in milliseconds. */
    public static final long DURATION = 10000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The address last handed to setDataSource; nothing is read from it. */
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    /** Position at the last start, pause or seek. */
    private long position;
    /** Uptime when playing last (re)started. */
    private long startedAt;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = DURATION;
            playing = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    /** No native libraries to load. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    /** No native profiler. */
    public static void native_profileBegin(String libName) {
    }

    /** No native profiler. */
    public static void native_profileEnd() {
    }

    /** Nothing is read from the source; its address is kept for getDataSource. */
    @Override
    public void setDataSource(Context context, Uri uri) {
        dataSource = uri.toString();
    }

    /** The address of the source, as handed to setDataSource. */
    public String getDataSource() {
        return dataSource;
    }

    /** Nothing is drawn, so the surface is not kept. */
    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (position >= DURATION) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, DURATION - position);
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        prepared = false;
        position = 0;
        onPreparedListener = null;
        onCompletionListener = null;
    }

    @Override
    public void seekTo(long msec) {
        position = Math.max(0, Math.min(msec, DURATION));
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, DURATION - position);
        }
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt);
    }

    /** DURATION once prepared, 0 before. */
    @Override
    public long getDuration() {
        return prepared ? DURATION : 0;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /** This player never fails, so the listener is not kept. */
    @Override
    public void setOnErrorListener(OnErrorListener listener) {
    }

    /** This player never buffers, so the listener is not kept. */
    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }
}
