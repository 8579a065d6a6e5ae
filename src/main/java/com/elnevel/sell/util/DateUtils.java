/*
 * Converts between date strings, Date objects and epoch milliseconds with SimpleDateFormat,
 * defaulting to the China locale. Every string-to-date and string-to-millisecond method ends in
 * the three-argument str2Date.
 */
package com.elnevel.sell.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static long getMillisecond(String strDate) {
        // The pattern ends in a colon and four S letters, so input without that field does not
        // match.
        return getTime("yyyy/MM/dd HH:mm:ss:SSSS", strDate);
    }

    /**
     * 获取当前时间 yyyyMMddHHmmss
     */
    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        return sdf.format(Calendar.getInstance().getTime());
    }

    public static long getTime(String strDate) {
        return getTime("yyyy/MM/dd HH:mm:ss", strDate);
    }

    public static long getTime(String pattern, String strDate) {
        // str2Date yields null when the text does not match, so this call then throws
        // NullPointerException instead of returning a number.
        return str2Date(pattern, strDate).getTime();
    }

    /**
     * 将"yyyy-MM-dd HH:mm:ss"格式的字符串转化为日期类型
     */
    public static Date str2Date(String strDate) {
        return str2Date("", strDate);
    }

    /**
     * 将String转化给定格式的Date类型
     *
     * @param pattern 指定的格式
     * @param strDate 需要转化的字符串
     */
    public static Date str2Date(String pattern, String strDate) {
        return str2Date(pattern, strDate, Locale.CHINA);
    }

    /**
     * 将String转化给定格式的Date类型
     *
     * @param pattern 给定的格式
     * @param strDate 日期字符串
     * @param locale  地区
     */
    public static Date str2Date(String pattern, String strDate, Locale locale) {
        // When DzgUtils.isNotNullOrEmpty rejects the pattern, as for the one-argument overload,
        // the yyyy-MM-dd HH:mm:ss default is used.
        if (!DzgUtils.isNotNullOrEmpty(pattern))
            pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        // Parsing with a ParsePosition returns null on a mismatch instead of throwing, and any
        // text left after a match is ignored.
        return sdf.parse(strDate, new ParsePosition(0));
    }

    /**
     * 格式化日期，使 String 显示为 yyyy-MM-dd HH:mm:ss 的格式
     */
    public static String formatDate(String value) {
        // value must be epoch milliseconds in decimal; Long.valueOf throws NumberFormatException
        // otherwise, and the output uses the device's default time zone.
        Date d = new Date(Long.valueOf(value));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(d);
    }

    /**
     * 格式化当前日期
     */
    public static String parseCurrDate(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(new Date());
    }


}
