/*
 * Stand-in for ShareSDK's SinaWeibo platform (cn.sharesdk, not served by any registry): a small
 * replacement written for this project. Only its name is used, with ShareSDK.getPlatform.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
