/*
 * Stand-in for ShareSDK's PlatformDb (cn.sharesdk, not served by any registry): a small
 * replacement written for this project. Holds the account that Platform.showUser signed in, in
 * memory; all getters return null while no account is signed in.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String userName;
    private String token;

    PlatformDb() {
    }

    void set(String userId, String userName, String token) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
    }

    void clear() {
        set(null, null, null);
    }

    /** The account id on the platform (the openid): platform name and device id. */
    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /** The access token, made on the device at sign-in. */
    public String getToken() {
        return token;
    }
}
