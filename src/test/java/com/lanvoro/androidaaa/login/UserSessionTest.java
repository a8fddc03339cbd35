/*
 * Checks that UserSession starts logged out, returns the saved user's fields after saveUser, and
 * returns null for them after clearSession.
 */
package com.lanvoro.androidaaa.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lanvoro.androidaaa.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void savesReadsAndClearsTheUser() {
        // Gson builds the user from JSON, so the keys must match UserEntity's field names, such as
        // pass_word and nick_name.
        UserEntity user = new Gson().fromJson("{\"uid\":\"7\",\"token\":\"t7\",\"type\":\"1\",\"mobile\":\"13800138000\","
                + "\"pass_word\":\"e14fcd72fc01736928c70c08a0328de5\",\"nick_name\":\"小明\",\"point\":\"30\"}", UserEntity.class);
        // The session must be empty when the test starts.
        assertFalse(UserSession.isLogin());

        UserSession.saveUser(user);
        assertTrue(UserSession.isLogin());
        assertEquals("7", UserSession.getUid());
        assertEquals("t7", UserSession.getToken());
        assertEquals("13800138000", UserSession.getMobile());
        // The session returns the password string exactly as it was stored.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", UserSession.getPassword());
        assertEquals("小明", UserSession.getUserInfo().getNick_name());

        UserSession.clearSession();
        assertFalse(UserSession.isLogin());
        // After clearing, the getters return null, not empty strings.
        assertNull(UserSession.getUid());
        assertNull(UserSession.getToken());
        assertNull(UserSession.getUserInfo());
    }
}
