/*
 * Stand-in for DanmakuFlameMaster's IDanmakus (master.flame.danmaku, not served by any registry):
 * a small replacement written for this project. A collection of danmakus.
 */
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {

    int size();
}
