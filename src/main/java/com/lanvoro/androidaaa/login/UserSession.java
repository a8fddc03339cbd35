/*
 * Persists the logged-in user's state as separate keys in Prefs: saveUser writes a login flag,
 * identifiers, tokens, credentials and the whole UserEntity as Gson JSON, the getters read them
 * back, and clearSession resets them. All methods share one static Context, so setAppContext must
 * run before any other call; until then every save or get throws NullPointerException. Each key is
 * committed on its own, so a sequence of saves is not atomic.
 */
package com.lanvoro.androidaaa.login;

import android.content.Context;

import com.google.gson.Gson;
import com.lanvoro.androidaaa.entity.UserEntity;

public class UserSession {
    private final static String KEY_LOGIN = "KEY_LOGIN";
    private final static String KEY_USER_TYPE = "KEY_USER_TYPE";
    private final static String PASSWORD = "PASSWORD";
    private final static String KEY_UID = "KEY_UID";
    private final static String KEY_TOKEN = "KEY_TOKEN";
    private final static String ACCESSTOKEN = "ACCESSTOKEN";
    private final static String KEY_USERINFO = "KEY_USERINFO";
    private final static String MOBILE = "MOBILE";

    /**
     * Set by setAppContext and read by every accessor; null means the session store has not been
     * initialised.
     */
    private static Context appContext;

    public static void setAppContext(Context appContext) {
        UserSession.appContext = appContext;
    }

    /**
     * Passing null to putString removes the key in SharedPreferences, so getters then return their
     * null defaults; saveUserInfo(null) instead stores the JSON text "null", which getUserInfo
     * turns back into null.
     */
    public static void clearSession() {
        saveLogin(false);
        saveUid(null);
        saveToken(null);
        saveUserType(null);
        saveUserInfo(null);
        saveAccessToken(null);
        savePassword(null);
        saveMobile(null);
    }

    //登录后保存登录用户信息的静态方法
    public static void saveUser(UserEntity data) {

        // loginState 真表示登录了，假表示注销了
        saveLogin(true);

        // 用户id（唯一识别码）
        saveUid(data.getUid());

        // 保存 访问证书（token）
        saveToken(data.getToken());

        //保存用户登录类型用于再次登录
        saveUserType(data.getType());

        // 保存 当前登录用户的信息、以后再用就直接调用
        saveUserInfo(data);

        // 保存登录用户的手机号
        saveMobile(data.getMobile());

        // 保存登录用户的密码
        savePassword(data.getPass_word());
    }

    public static void savePassword(String password) {
        if (appContext != null) {
            Prefs.putString(appContext, PASSWORD, password);
        } else {
            // The empty-message exception signals that setAppContext was never called; the same
            // guard repeats in each accessor.
            throw new NullPointerException("");
        }

    }

    public static void saveMobile(String mobile) {
        if (appContext != null) {
            Prefs.putString(appContext, MOBILE, mobile);
        } else {
            throw new NullPointerException("");
        }
    }

    public static void saveToken(String token) {

        if (appContext != null) {
            Prefs.putString(appContext, KEY_TOKEN, token);
        } else {
            throw new NullPointerException("");
        }
    }

    public static void saveLogin(boolean isLogined) {

        if (appContext != null) {
            Prefs.putBoolean(appContext, KEY_LOGIN, isLogined);
        } else {
            throw new NullPointerException("");
        }
    }

    public static void saveUid(String userId) {

        if (appContext != null) {
            Prefs.putString(appContext, KEY_UID, userId);
        } else {
            throw new NullPointerException("");
        }
    }

    public static void saveUserType(String type) {

        if (appContext != null) {
            Prefs.putString(appContext, KEY_USER_TYPE, type);
        } else {
            throw new NullPointerException("");
        }
    }

    public static void saveUserInfo(UserEntity userInfo) {

        if (appContext != null) {
            Gson gson = new Gson();
            // Gson serialises the entity's fields by reflection; a null entity becomes the string
            // "null".
            String jsonStr = gson.toJson(userInfo);
            Prefs.putString(appContext, KEY_USERINFO, jsonStr);
        } else {
            throw new NullPointerException("");
        }
    }

    public static boolean isLogin() {
        if (appContext != null) {
            // Defaults to false when nothing has been saved, so a fresh install reports logged
            // out.
            return Prefs.getBoolean(appContext, KEY_LOGIN, false);
        } else {
            throw new NullPointerException("");
        }
    }

    public static String getUid() {

        if (appContext != null) {
            // Null until saveUser or saveUid stores a value.
            return Prefs.getString(appContext, KEY_UID, null);
        } else {
            throw new NullPointerException("");
        }
    }

    public static String getToken() {

        if (appContext != null) {
            return Prefs.getString(appContext, KEY_TOKEN, null);
        } else {
            throw new NullPointerException("");
        }
    }

    public static String getPassword() {
        if (appContext != null) {
            return Prefs.getString(appContext, PASSWORD, null);
        } else {
            throw new NullPointerException("");
        }

    }

    public static String getMobile() {
        if (appContext != null) {
            return Prefs.getString(appContext, MOBILE, null);
        } else {
            throw new NullPointerException("");
        }
    }

    public static UserEntity getUserInfo() {

        if (appContext != null) {
            Gson gson = new Gson();
            // A missing key passes null to fromJson, which returns null, so callers must handle a
            // null entity before the first saveUser.
            return gson.fromJson(Prefs.getString(appContext, KEY_USERINFO, null), UserEntity.class);
        } else {
            throw new NullPointerException("");
        }
    }

    public static void saveAccessToken(String token) {
        if (appContext != null) {
            Prefs.putString(appContext, ACCESSTOKEN, token);
        } else {
            throw new NullPointerException("");
        }
    }

    public static String getAccessToken() {
        if (appContext != null) {
            // Kept apart from KEY_TOKEN; saveUser never writes this key, so it is set only through
            // saveAccessToken.
            return Prefs.getString(appContext, ACCESSTOKEN, null);
        } else {
            throw new NullPointerException("");
        }
    }

}
