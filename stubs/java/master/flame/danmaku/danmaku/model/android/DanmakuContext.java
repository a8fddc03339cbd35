/*
 * Stand-in for DanmakuFlameMaster's DanmakuContext (master.flame.danmaku, not served by any
 * registry): a small replacement written for this project. The settings a DanmakuView is prepared
 * with; here it only carries the factory that makes danmakus.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    private DanmakuContext() {
    }

    public static DanmakuContext create() {
        return new DanmakuContext();
    }
}
