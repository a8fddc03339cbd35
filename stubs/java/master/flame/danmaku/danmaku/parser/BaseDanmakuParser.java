/*
 * Stand-in for DanmakuFlameMaster's BaseDanmakuParser (master.flame.danmaku, not served by any
 * registry): a small replacement written for this project. What a DanmakuView is prepared with; a
 * subclass turns its source into danmakus. The stand-in view adds danmakus only through
 * addDanmaku and does not call parse.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {

    protected abstract IDanmakus parse();
}
