/*
 * Stand-in for DanmakuFlameMaster's DanmakuFactory (master.flame.danmaku, not served by any
 * registry): a small replacement written for this project. Makes danmakus of a given type.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    /** Returns a new danmaku of this type, for example BaseDanmaku.TYPE_SCROLL_RL. */
    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type);
    }
}
