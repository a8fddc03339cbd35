/*
 * Stand-in for Qupai's QupaiManager (com.duanqu.qupai, the short-video recorder SDK, not served by
 * any registry): a small replacement written for this project. Hands out the QupaiService.
 */
package com.duanqu.qupai.sdk.android;

import android.content.Context;

public class QupaiManager {

    private static final QupaiService SERVICE = new QupaiService();

    private QupaiManager() {
    }

    public static QupaiService getQupaiService(Context context) {
        return SERVICE;
    }
}
