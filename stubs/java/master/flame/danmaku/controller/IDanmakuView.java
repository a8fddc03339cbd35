/*
 * Stand-in for DanmakuFlameMaster's IDanmakuView (master.flame.danmaku, not served by any
 * registry): a small replacement written for this project. What the app and its DanmakuManager
 * call on the danmaku view; the implementation is ui.widget.DanmakuView, a View.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

    /** Prepares the view; the callback then hears prepared() on the main looper. */
    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    boolean isPrepared();

    boolean isPaused();

    void addDanmaku(BaseDanmaku item);

    /** Removes the danmakus whose isLive is set. */
    void removeAllLiveDanmakus();

    void removeAllDanmakus(boolean isClearDanmakusOnScreen);

    /** The view's time in the video, in milliseconds. */
    long getCurrentTime();

    void seekTo(Long ms);

    void pause();

    void resume();

    void release();

    void show();

    void hide();

    boolean isShown();

    void setCallback(DrawHandler.Callback callback);

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);

    interface OnDanmakuClickListener {

        void onDanmakuClick(IDanmakus danmakus);

        void onDanmakuClick(BaseDanmaku latest);
    }
}
