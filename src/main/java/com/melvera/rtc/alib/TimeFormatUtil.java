/*
 * Turns a millisecond timestamp into a Chinese chat time label, measured against the device clock
 * at call time. getNewChatTime serves the chat screen and keeps hour and minute in every branch.
 * getRecChatTime serves the recent-chat list and shortens labels to 刚刚, 昨天, a weekday or a date.
 * Both narrow by same year, then same month, then the day-of-month gap, and pass the chosen
 * pattern to getTime or getYearTime.
 */
package com.melvera.rtc.alib;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 格式化显示聊天里的发送时间显示
 *
 */
public class TimeFormatUtil {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since SUNDAY is 1 and SATURDAY is 7; Wednesday,
     * value 4, gives dayNames[3].
     */
    private static String[] dayNames = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /**
     * 新聊天界面时间
     * @param timeInMillis 毫秒时间戳
     */
    public static String getNewChatTime(long timeInMillis) {
        // Both calendars use the default time zone and locale, so the same timestamp can give
        // different labels on devices set differently.
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timeInMillis);
        String time = "";
        String meridiem = "";
        // The period word comes from the 24-hour value: 0–5, 6–11, exactly 12, 13–17 and 18–23
        // each get their own word. The clock itself stays 24-hour, so 15:30 prints as 下午15:30.
        if(target.get(Calendar.HOUR_OF_DAY) >= 0 && target.get(Calendar.HOUR_OF_DAY) < 6){
            meridiem = "凌晨";
        }else if(target.get(Calendar.HOUR_OF_DAY) >= 6 && target.get(Calendar.HOUR_OF_DAY) < 12){
            meridiem = "早上";
        }else if(target.get(Calendar.HOUR_OF_DAY) == 12){
            meridiem = "中午";
        }else if(target.get(Calendar.HOUR_OF_DAY) > 12 && target.get(Calendar.HOUR_OF_DAY) < 18){
            meridiem = "下午";
        }else if(target.get(Calendar.HOUR_OF_DAY) >= 18){
            meridiem = "晚上";
        }
        // The period word goes only into these two patterns, as literal text because Chinese
        // characters are not pattern letters. The today, yesterday and weekday branches print
        // plain HH:mm without it.
        String formatString = "M月d日 " + meridiem + "HH:mm";
        String yearFormatString = "yyyy年M月d日 " + meridiem + "HH:mm";
        boolean sameYear = now.get(Calendar.YEAR) == target.get(Calendar.YEAR);
        if (sameYear) {
            boolean sameMonth = now.get(Calendar.MONTH) == target.get(Calendar.MONTH);
            if (sameMonth) {
                // Only compared inside one month: now on the 20th and target on the 18th gives 2,
                // while a future target on the 22nd gives -2 and falls to the default full date.
                int day = now.get(Calendar.DAY_OF_MONTH) - target.get(Calendar.DAY_OF_MONTH);
                switch (day) {
                    case 0:  // today
                        time = getHourAndMin(timeInMillis);
                        break;
                    case 1:  // yesterday
                        time = "昨天 " + getHourAndMin(timeInMillis);
                        break;
                    // For a 2–6 day gap the weekday name is used only when both days share a
                    // WEEK_OF_YEAR, whose week start follows the default locale; a Sunday target
                    // still gets the date pattern.
                    case 2: // 前天
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // 说明是这周 1-6天 前
                        if (target.get(Calendar.WEEK_OF_YEAR) == now.get(Calendar.WEEK_OF_YEAR)) {
                            time = target.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY ? (dayNames[target.get(Calendar.DAY_OF_WEEK) - 1] + " " + getHourAndMin(timeInMillis)) : getTime(timeInMillis, formatString);

                        } else {
                            time = getTime(timeInMillis, formatString);
                        }
                        break;
                    default:
                        time = getTime(timeInMillis, formatString);
                        break;
                }
            } else {
                // A different month always gets the month-day pattern, so the 31st seen on the
                // next month's 1st shows a date, not 昨天.
                time = getTime(timeInMillis, formatString);
            }
        } else {
            time = getYearTime(timeInMillis, yearFormatString);
        }
        return time;
    }

    /**
     * 最近聊天的时间显示
     * @param timeInMillis 毫秒时间戳
     */
    public static String getRecChatTime(long timeInMillis) {
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timeInMillis);
        String time = "";
        boolean sameYear = now.get(Calendar.YEAR) == target.get(Calendar.YEAR);
        if (sameYear) { // 如果是今年, 日期略去年份
            boolean sameMonth = now.get(Calendar.MONTH) == target.get(Calendar.MONTH);
            if (sameMonth) {
                int day = now.get(Calendar.DAY_OF_MONTH) - target.get(Calendar.DAY_OF_MONTH);
                switch (day) {
                    case 0:  // today
                        // 刚刚 needs the same hour and at most one minute apart: 10:05 against 10:06
                        // qualifies, but 10:59 against 11:00 shows 10:59 because the hours differ.
                        if (now.get(Calendar.HOUR_OF_DAY) == target.get(Calendar.HOUR_OF_DAY) && Math.abs(now.get(Calendar.MINUTE) - target.get(Calendar.MINUTE)) <= 1) {
                            time = "刚刚"; // 此刻
                        } else {
                            time = getHourAndMin(timeInMillis); // 显示小时:分钟
                        }
                        break;
                    case 1:  // 如果是昨天
                        // Yesterday is shown without a time here, unlike in getNewChatTime.
                        time = "昨天";
                        break;
                    case 2: // 前天
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // 说明是这周 1-6天 前
                        if (target.get(Calendar.WEEK_OF_YEAR) == now.get(Calendar.WEEK_OF_YEAR)) {
                            // 同一周显示 week_day date
                            time = target.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY ? dayNames[target.get(Calendar.DAY_OF_WEEK) - 1] : getTime(timeInMillis, "M月d日");

                        } else {
                            // 同一月但不同周  显示 month day
                            time = getTime(timeInMillis, "M月d日");
                        }
                        break;
                    default:
                        // 不同月  显示month day
                        time = getTime(timeInMillis, "M月d日");
                        break;
                }
            } else {
                time = getTime(timeInMillis, "M月d日");
            }
        } else {
            // 不同年  显示 year month day
            time = getYearTime(timeInMillis, "yyyy年M月d日");
        }
        return time;
    }

    /**
     * 获取 HH:mm 形式的时间
     * @param timeInMillis  毫秒时间戳
     * @return 时:分
     */
    public static String getHourAndMin(long timeInMillis) {
        // SimpleDateFormat holds mutable state, so a fresh instance per call keeps concurrent
        // callers from sharing one.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date date = new Date(timeInMillis);
        return format.format(date);
    }

    /**
     * 获取某一种形式的时间
     * @param timeInMillis  毫秒时间戳
     * @param formatString 需要格式化的形式
     * @return 需要格式化的时间形式
     */
    public static String getTime(long timeInMillis, String formatString) {
        SimpleDateFormat format = new SimpleDateFormat(formatString);
        Date date = new Date(timeInMillis);
        return format.format(date);
    }

    /**
     *  不同年返回的时间形式
     * @param showTime 毫秒时间戳
     * @param formatString 需要格式化的形式
     */
    public static String getYearTime(long showTime, String formatString) {
        // Same steps as getTime; the year appears only if the caller's pattern contains it.
        SimpleDateFormat format = new SimpleDateFormat(formatString);
        Date date = new Date(showTime);
        return format.format(date);
    }

}
