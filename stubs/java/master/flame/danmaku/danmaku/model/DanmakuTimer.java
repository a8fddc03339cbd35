/*
 * Stand-in for DanmakuFlameMaster's DanmakuTimer (master.flame.danmaku, not served by any
 * registry): a small replacement written for this project. The app only names the type, in
 * DrawHandler.Callback.updateTimer, which the stand-in view never calls.
 */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
