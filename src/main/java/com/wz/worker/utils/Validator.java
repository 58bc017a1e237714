/*
 * Checks a mobile number against a fixed pattern.
 */
package com.wz.worker.utils;

/**
 * 输入校验
 */
public class Validator {

    /**
     * 手机号：以1开头的11位数字
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
