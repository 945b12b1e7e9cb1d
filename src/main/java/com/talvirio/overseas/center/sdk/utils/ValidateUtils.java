/*
 * Accepts only 6 to 20 ASCII letters or digits, so "abc12" fails as too short, "abc_123" fails on
 * the underscore, and null fails.
 */
package com.talvirio.overseas.center.sdk.utils;

import java.util.regex.Pattern;

/**
 * 账号、密码格式校验：6~20 位字母或数字
 */
public class ValidateUtils {

    private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z0-9]{6,20}$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,20}$");

    public static boolean checkUserName(String userName) {
        return userName != null && USER_NAME.matcher(userName).matches();
    }

    public static boolean checkPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
