/*
 * Keeps a coin balance as a decimal string under "HAICOIN" in the preferences file wrapped by
 * Prefs; reads parse it back, and spending subtracts and rewrites it.
 */
package com.lanvoro.androidaaa.login;

import android.text.TextUtils;

import com.lanvoro.androidaaa.App;

public class CoinStore {

    public static int getCoin() {
        String string = getCoinString();
        // Empty text, as written by clearCoin, reads as 0; a missing key yields the default "0".
        return TextUtils.isEmpty(string) ? 0 : Integer.valueOf(string);
    }

    public static void spendCoin(int spendCount) {
        String coinString = String.valueOf(getCoin() - spendCount);
        saveCoin(coinString);
    }

    public static void saveCoin(String coin) {
        Prefs.putString(App.getInstance().getApplicationContext(), "HAICOIN", coin);
    }

    public static String getCoinString() {
        return Prefs.getString(App.getInstance().getApplicationContext(), "HAICOIN", "0");
    }


    public static void clearCoin() {
        saveCoin("");
    }

}
