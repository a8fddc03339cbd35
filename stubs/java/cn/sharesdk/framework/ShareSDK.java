/*
 * Stand-in for ShareSDK's ShareSDK class (cn.sharesdk, not served by any registry): a small
 * replacement written for this project. It hands out one Platform per name; there are no app
 * keys and nothing goes over the network.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();

    private ShareSDK() {
    }

    /**
     * Returns the platform with this name (for example QZone.NAME), the same object on every call,
     * so an account signed in on it stays until removeAccount.
     */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
