package com.lanvoro.androidaaa.support;

import android.text.TextUtils;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.util.Md5Util;
import com.lanvoro.androidaaa.util.PhoneValidator;
import com.lanvoro.androidaaa.util.ToastUtil;

public class InputValidator {
    public static boolean checkRegisterInput(String phone, String password, String confirmPassword) {
        if (TextUtils.isEmpty(phone)||!PhoneValidator.isPhoneValid(phone)) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "手机号码格式不正确");
            return false;
        }
        // If password field is empty
        else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "密码不能为空");
            return false;
        }
        // If password field is shorter than six characters
        else if (password.length() < 6) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "密码长度不得小于6位");
            return false;
        }
        // If password field is longer than twelve characters
        else if (password.length() > 12) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "密码长度不得大于12位");
            return false;
        }
        // If confirmpassword field is empty
        else if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "密码不能为空");
            return false;
        }
        // If confirmpassword field is shorter than six characters
        else if (confirmPassword.length() < 6) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "密码长度不得小于6位");
            return false;
        }
        // If confirmpassword field is longer than twelve characters
        else if (confirmPassword.length() > 12) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "密码长度不得大于12位");
            return false;
        }
        // If password and confirmpassword are not same
        else if (!password.equals(confirmPassword)) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "两次输入密码不同");
            return false;
        } else {
            return true;
        }
    }

    public static boolean checkPhoneAndPassword(String phone, String password) {
        if (TextUtils.isEmpty(phone)||!PhoneValidator.isPhoneValid(phone)) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "手机号码格式不正确");
            return false;
        }
        // If password field is empty
        else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "密码不能为空");
            return false;
        }
        // If password field is shorter than six characters
        else if (password.length() < 6) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "密码长度不得小于6位");
            return false;
        }
        // If password field is longer than twelve characters
        else if (password.length() > 12) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "密码长度不得大于12位");
            return false;
        } else {
            return true;
        }
    }

    //修改密码
    public static boolean checkChangePassword(String old, String newPassword, String confirmPassword) {
        if (!Md5Util.md5(old).equals(UserSession.getPassword())) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "当前密码输入错误");
            return false;
        }
        // If password field is empty
        else if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "密码不能为空");
            return false;
        }
        // If password field is shorter than six characters
        else if (newPassword.length() < 6) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "密码长度不得小于6位");
            return false;
        }
        // If password field is longer than twelve characters
        else if (newPassword.length() > 12) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "密码长度不得大于12位");
            return false;
        }
        // If confirmpassword field is empty
        else if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "密码不能为空");
            return false;
        }
        // If confirmpassword field is shorter than six characters
        else if (confirmPassword.length() < 6) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "密码长度不得小于6位");
            return false;
        }
        // If confirmpassword field is longer than twelve characters
        else if (confirmPassword.length() > 12) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "密码长度不得大于12位");
            return false;
        }
        // If password and confirmpassword are not same
        else if (!newPassword.equals(confirmPassword)) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "两次输入密码不一致");
            return false;
        } else {
            return true;
        }

    }

    public static boolean checkRegisterPhoneAndPassword(String phone, String password) {
        if (TextUtils.isEmpty(phone)||!PhoneValidator.isPhoneValid(phone)) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "手机号码格式不正确");
            return false;
        }
        // If password field is empty
        else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "密码不能为空");
            return false;
        }
        // If password field is shorter than six characters
        else if (password.length() < 6) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "密码长度不得小于6位");
            return false;
        }
        // If password field is longer than twelve characters
        else if (password.length() > 12) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "密码长度不得大于12位");
            return false;
        } else {
            return true;
        }
    }

    public static boolean checkResetPhoneAndPassword(String phone, String password) {
        if (TextUtils.isEmpty(phone)||!PhoneValidator.isPhoneValid(phone)) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "手机号码格式不正确");
            return false;
        }
        // If password field is empty
        else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "密码不能为空");
            return false;
        }
        // If password field is shorter than six characters
        else if (password.length() < 6) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "密码长度不得小于6位");
            return false;
        }
        // If password field is longer than twelve characters
        else if (password.length() > 12) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "密码长度不得大于12位");
            return false;
        } else {
            return true;
        }
    }

    public static boolean checkNotEmpty(String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToastWithText(App.getInstance().getApplicationContext(), "");
            return false;
        } else {
            return true;
        }
    }

    public static boolean checkCommentContent(String content, boolean isRecord) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToastWithText(App.getInstance(), "评论内容不能为空！");
            return false;
        } else if (isRecord) {
            ToastUtil.showToastWithText(App.getInstance(), App.getInstance().getString(R.string.voice_is_recoding));
            return false;
        } else {
            return true;
        }
    }

    public static boolean checkFeedbackContent(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToastWithText(App.getInstance(), App.getInstance().getString(R.string.feedback_content_is_empty));
            return false;
        } else {
            return true;
        }

    }


}
