/*
 * Stand-in for DanmakuFlameMaster's BaseDanmaku (master.flame.danmaku, not served by any
 * registry): a small replacement written for this project. One danmaku (a comment that runs over
 * the video), made by DanmakuFactory; it holds what the app sets and is never drawn.
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** A danmaku that runs from right to left. */
    public static final int TYPE_SCROLL_RL = 1;

    /** Time in the video at which it appears, in milliseconds. */
    private long time;

    public CharSequence text;
    public float textSize;
    public int textColor;
    /** True for a danmaku sent while watching, rather than loaded with the video. */
    public boolean isLive;
    /** Whatever the app attaches to it. */
    public Object tag;

    /** The type is not kept: no danmaku is drawn, so none moves. */
    public BaseDanmaku(int type) {
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
