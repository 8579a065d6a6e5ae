/*
 * Builds numbers and strings from the current local time at minute precision.
 */
package com.elnevel.sell.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 功能:生成流水号
 */

public class RandomUtils {
    public static Long createSerialNumber(){
        String result = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
        Random random = new Random();
        for (int i = 0; i < 6; i++) {
            result += String.valueOf(random.nextInt(10));
        }
        // The 12-digit minute stamp followed by six random digits gives an 18-digit value, below
        // the 19 digits of Long.MAX_VALUE, so parseLong cannot overflow.
        result = dateFormat.format(new Date()) + result;
        return Long.parseLong(result);
    }

    public static String createLoginAccept(){
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
        // Calls within the same minute return equal strings.
        return format.format(new Date());
    }
}
