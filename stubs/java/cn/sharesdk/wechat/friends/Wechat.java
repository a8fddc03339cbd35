/*
 * Stand-in for ShareSDK's Wechat platform (cn.sharesdk, not served by any registry): a small
 * replacement written for this project. Only its name is used, with ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
