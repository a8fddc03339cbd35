/*
 * Checks InputValidator's static checks through their boolean results and, for each refusal, the
 * toast it shows, which is read back with Robolectric's ShadowToast. The tests cover the phone and
 * password rules, the register repeat check, the change-password check against a stored MD5 hash,
 * and the checks for empty comment and feedback content.
 */
package com.lanvoro.androidaaa.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.util.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    /**
     * A refusal means false plus this exact text as the latest toast. ShadowToast reports only the
     * most recent toast, so each call must come straight after the check it verifies.
     */
    private static void assertRefused(boolean result, String toast) {
        assertFalse(result);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneAndPasswordRules() {
        assertRefused(InputValidator.checkPhoneAndPassword("", "secret1"), "手机号码格式不正确");
        // Ten digits fail the phone format, and that check runs before any password check.
        assertRefused(InputValidator.checkPhoneAndPassword("1380013800", "secret1"), "手机号码格式不正确");
        assertRefused(InputValidator.checkPhoneAndPassword("13800138000", ""), "密码不能为空");
        // The length bounds are inclusive: 5 and 13 characters are refused here and on the next
        // line, while 6 and 12 pass below.
        assertRefused(InputValidator.checkPhoneAndPassword("13800138000", "12345"), "密码长度不得小于6位");
        assertRefused(InputValidator.checkPhoneAndPassword("13800138000", "1234567890123"), "密码长度不得大于12位");
        assertTrue(InputValidator.checkPhoneAndPassword("13800138000", "123456"));
        assertTrue(InputValidator.checkPhoneAndPassword("13800138000", "123456789012"));
    }

    @Test
    public void registerNeedsTheSamePasswordTwice() {
        assertRefused(InputValidator.checkRegisterInput("13800138000", "123456", ""), "密码不能为空");
        assertRefused(InputValidator.checkRegisterInput("13800138000", "123456", "1234567"), "两次输入密码不同");
        assertTrue(InputValidator.checkRegisterInput("13800138000", "123456", "123456"));
    }

    @Test
    public void changePasswordChecksTheStoredPassword() {
        // The current password is compared with the MD5 hash held by the session, so the session
        // is seeded with the hash of old123 first.
        UserSession.savePassword(Md5Util.md5("old123"));
        assertRefused(InputValidator.checkChangePassword("wrong1", "new123", "new123"), "当前密码输入错误");
        assertRefused(InputValidator.checkChangePassword("old123", "new123", "new124"), "两次输入密码不一致");
        assertTrue(InputValidator.checkChangePassword("old123", "new123", "new123"));
    }

    @Test
    public void emptyContentIsRefused() {
        assertRefused(InputValidator.checkCommentContent("", false), "评论内容不能为空！");
        // Content is refused while a recording is in progress, even when it is not empty.
        assertRefused(InputValidator.checkCommentContent("好", true), "正在录音，请先结束录音");
        assertTrue(InputValidator.checkCommentContent("好", false));
        assertRefused(InputValidator.checkFeedbackContent(null), "反馈内容不能为空！");
        assertFalse(InputValidator.checkNotEmpty(""));
        assertTrue(InputValidator.checkNotEmpty("1234"));
    }
}
