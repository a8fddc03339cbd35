/*
 * Stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku, not served by any
 * registry): a small replacement written for this project. A View that holds the danmakus added to
 * it in a list and draws nothing. Its time runs on a clock from the last resume or seek while it
 * is not paused; it starts paused, as the real view does until it is started or resumed.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DanmakuView extends View implements IDanmakuView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BaseDanmaku> danmakus = new ArrayList<BaseDanmaku>();

    private DrawHandler.Callback callback;
    /** Kept only: nothing is drawn, so no tap ever hits a danmaku. */
    private OnDanmakuClickListener onDanmakuClickListener;

    private boolean prepared;
    private boolean paused = true;
    private boolean danmakusVisible = true;
    /** Time at the last pause, resume or seek. */
    private long baseTime;
    /** Uptime of the last resume or seek. */
    private long resumedAt;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        danmakus.add(item);
    }

    @Override
    public void removeAllLiveDanmakus() {
        Iterator<BaseDanmaku> it = danmakus.iterator();
        while (it.hasNext()) {
            if (it.next().isLive) {
                it.remove();
            }
        }
    }

    @Override
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        danmakus.clear();
    }

    @Override
    public long getCurrentTime() {
        if (paused) {
            return baseTime;
        }
        return baseTime + SystemClock.uptimeMillis() - resumedAt;
    }

    @Override
    public void seekTo(Long ms) {
        baseTime = ms;
        resumedAt = SystemClock.uptimeMillis();
    }

    @Override
    public void pause() {
        baseTime = getCurrentTime();
        paused = true;
    }

    @Override
    public void resume() {
        if (paused) {
            resumedAt = SystemClock.uptimeMillis();
            paused = false;
        }
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        pause();
        prepared = false;
        danmakus.clear();
        callback = null;
    }

    /** Shows the danmakus; the view itself keeps its visibility. */
    @Override
    public void show() {
        danmakusVisible = true;
    }

    /** Hides the danmakus; the view itself keeps its visibility, so it still takes taps. */
    @Override
    public void hide() {
        danmakusVisible = false;
    }

    /** True while the danmakus are shown and the view is on screen. */
    @Override
    public boolean isShown() {
        return danmakusVisible && super.isShown();
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        onDanmakuClickListener = listener;
    }
}
