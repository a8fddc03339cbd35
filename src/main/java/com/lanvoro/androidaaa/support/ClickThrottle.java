/*
 * Global debounce shared by all callers: a click passes only if 800 ms have elapsed since the
 * previous call.
 */
package com.lanvoro.androidaaa.support;

public class ClickThrottle {

    private static long lastClickTime = 0L;

    /**
     * 判断点击事件是否允许
     *
     * @return true 允许点击，false 不允许点击
     */
    public static synchronized boolean isClickAllowed() {
        long curTime = System.currentTimeMillis();
        long deltaTime = curTime - lastClickTime;
        boolean result = (deltaTime >= 800);
        // Updated even on rejected clicks, so taps at 0, 500 and 1000 ms allow only the first.
        lastClickTime = curTime;
        return result;
    }
}
