/*
 * Stand-in for ShareSDK's QZone platform (cn.sharesdk, not served by any registry): a small
 * replacement written for this project. Only its name is used, with ShareSDK.getPlatform.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {

    public static final String NAME = "QZone";

    private QZone() {
    }
}
