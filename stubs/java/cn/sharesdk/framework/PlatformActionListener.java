/*
 * Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk, not served by any registry): a
 * small replacement written for this project. Receives the outcome of a Platform action.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
