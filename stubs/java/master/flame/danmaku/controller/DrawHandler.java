/*
 * Stand-in for DanmakuFlameMaster's DrawHandler (master.flame.danmaku, not served by any
 * registry): a small replacement written for this project. Only its Callback is used.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public final class DrawHandler {

    private DrawHandler() {
    }

    /**
     * Told what the danmaku view does. The stand-in view calls only prepared(), as it has no
     * clock and draws nothing.
     */
    public interface Callback {

        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
