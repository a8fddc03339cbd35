/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk, not served by any registry): a small replacement
 * written for this project. showUser signs in a local account of this platform on this device:
 * its id is made from the platform name and the device id (Settings.Secure.ANDROID_ID), and the
 * listener hears onComplete with ACTION_USER_INFOR on the main looper. share completes the same way.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.UUID;

public class Platform {

    /** The action code of showUser. */
    public static final int ACTION_USER_INFOR = 8;
    /** The action code of share. */
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** True while an account is signed in. */
    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    /** Signs the account out; there are no cookies to clear. */
    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /** Chooses between the platform's own app and a web page; there is neither here, so no effect. */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Signs in the local account and reports its user info. The account argument (null for the
     * signed-in user) is not used.
     */
    public void showUser(String account) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String deviceId;
                try {
                    deviceId = deviceId();
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError(Platform.this, ACTION_USER_INFOR, e);
                    }
                    return;
                }
                String userId = name + "_" + deviceId;
                String userName = name + "_" + deviceId.substring(0, Math.min(8, deviceId.length()));
                String userIcon = "";
                db.set(userId, userName, UUID.randomUUID().toString());

                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("nickname", userName);
                res.put(avatarKey(), userIcon);
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }

    /**
     * Shares the content. Nothing leaves the device: the listener hears onComplete with
     * ACTION_SHARE on the main looper.
     */
    public void share(ShareParams params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    /** What a share carries; every value may be null. Nothing is shared, so nothing is kept. */
    public static class ShareParams {

        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        /** The address the share links to. */
        public void setUrl(String url) {
        }
    }

    /** The key under which this platform's user info carries the avatar. */
    private String avatarKey() {
        if (QZone.NAME.equals(name)) {
            return "figureurl_qq_2";
        } else if (SinaWeibo.NAME.equals(name)) {
            return "avatar_hd";
        } else if (Wechat.NAME.equals(name)) {
            return "headimgurl";
        }
        return "avatar";
    }

    /**
     * The device's ANDROID_ID ("local" when the device has none). ShareSDK.getPlatform gets no
     * Context, so the running application is asked for one.
     */
    private static String deviceId() throws Exception {
        Context context = (Context) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "local" : id;
    }
}
