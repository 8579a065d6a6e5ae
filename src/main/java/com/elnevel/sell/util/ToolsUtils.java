package com.elnevel.sell.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Phone number checks of the product pages.
 */
public final class ToolsUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 中国移动号段 */
    private static final Pattern CMCC = Pattern.compile(
            "^1(3[4-9]|4[78]|5[0-27-9]|7[28]|8[23478]|9[578])\\d{8}$");

    private ToolsUtils() {
    }

    /**
     * True for an 11-digit mainland mobile number (1 followed by 3-9 and nine digits).
     */
    public static boolean checkPhone(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * True when the number is in a China Mobile number range.
     */
    public static boolean isMobileNumber(String phone) {
        return !TextUtils.isEmpty(phone) && CMCC.matcher(phone.trim()).matches();
    }
}
