/*
 * Stand-in for JPush's TagAliasCallback (cn.jpush.android, not served by any registry): a small
 * replacement written for this project. The type of JPushInterface.setAliasAndTags's callback,
 * which this stand-in never calls.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /** responseCode 0 means the alias and tags were set. */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
