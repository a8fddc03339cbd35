/*
 * Stand-in for ijkplayer's IjkLibLoader (tv.danmaku.ijk.media.player, not served by any registry):
 * a small replacement written for this project. The stand-in player has no native libraries, so
 * nothing calls it; it exists for IjkMediaPlayer.loadLibrariesOnce's signature.
 */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {

    void loadLibrary(String libName);
}
