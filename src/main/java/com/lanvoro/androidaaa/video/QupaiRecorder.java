package com.lanvoro.androidaaa.video;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.util.AppInfoUtils;
import com.lanvoro.androidaaa.util.Md5Util;

/**
 * Signs the Qupai recorder in after the user has logged in. Qupai here is a stand-in with no
 * cloud service, so the access token is made on the device, from its device id and the user id.
 */
public class QupaiRecorder {

    private static QupaiRecorder instance;

    private QupaiRecorder() {
    }

    public static synchronized QupaiRecorder getInstance() {
        if (instance == null) {
            instance = new QupaiRecorder();
        }
        return instance;
    }

    /**
     * Makes the token and keeps it in QupaiConfig.authToken, where the video upload reads it, and
     * in the session, which the compose screen checks before it opens the recorder.
     */
    public void startAuth() {
        String deviceId = AppInfoUtils.getDeviceId(App.getContext());
        QupaiConfig.authToken = Md5Util.md5(deviceId + ":" + UserSession.getUid());
        UserSession.saveAccessToken(QupaiConfig.authToken);
    }
}
