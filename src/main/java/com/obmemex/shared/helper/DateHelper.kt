/*
 * Builds date and time strings from the current clock, epoch millis or other date strings, and
 * parses strings back into dates, mostly with a new Chinese-locale SimpleDateFormat per call.
 * String-to-string conversion goes through formatDate, which parses with one pattern and prints
 * with another through format. prettyTime chains formatDate and parse before handing the date to
 * PrettyTime. On a parse failure, formatDate returns its input and parse returns the current time.
 * intervalOneDay and upOneDayLoc share a timestamp stored through SpHelper under a tag-based key.
 */
package com.obmemex.shared.helper

import com.obmemex.shared.helper.prefs.SpHelper
import org.ocpsoft.prettytime.PrettyTime
import timber.log.Timber
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateHelper {
    /**
     * This is the input pattern for format(pattern, String) and the pattern prettyTime parses
     * with.
     */
    private const val DEF_PATTERN = "yyyy-MM-dd HH:mm:ss"

    @JvmStatic
    fun getFileTime(): String {
        // 创建时间日期格式
        return getNow("yyyyMMdd_HHmmss")
    }

    @JvmStatic
    fun getNow(): String {
        // 创建时间日期格式
        return getNow("yyyy-MM-dd HH:mm:ss")
    }

    @JvmStatic
    fun getNow(pattern: String): String {
        // 创建时间日期格式
        return format(pattern)
    }

    private fun getDateNow(): Date {
        return Date(System.currentTimeMillis())
    }

    @JvmStatic
    fun getNowMillis(): Long {
        return getDateNow().time
    }

    /**
     * 带当前毫秒
     * 2022-12-19 10:54:14.205
     */
    @JvmStatic
    @JvmOverloads
    fun format(pattern: String = "yyyy-MM-dd HH:mm:ss.SSS", date: Date = getDateNow()): String {
        val sdf = SimpleDateFormat(pattern, Locale.CHINA)
        return sdf.format(date)
    }

    @JvmStatic
    fun format(
        pattern: String /* yyyy-MM-dd */,
        date: Long
    ): String {
        val sdf = SimpleDateFormat(pattern, Locale.CHINA)
        return sdf.format(date)
    }

    @JvmStatic
    fun format(
        pattern: String /* yyyy-MM-dd */,
        date: String
    ): String {
        // The input must match DEF_PATTERN, and the argument named pattern is the output pattern
        // here.
        return formatDate(DEF_PATTERN, pattern, date)
    }

    @JvmStatic
    fun formatDate(pattern: String /* yyyy-MM-dd */, date: String): String {
        return formatDate(pattern, "yyyy年MM月dd日 HH:mm:ss", date)
    }

    /**
     * String 格式化为 String
     */
    @JvmStatic
    fun formatDate(
        pattern: String /* yyyy-MM-dd HH:mm:ss */,
        toPattern: String /* yyyy年MM月dd日 */,
        date: String
    ): String {
        Timber.d("formatDate:${date} pattern:${pattern} toPattern:${toPattern}", date)
        val sdf = SimpleDateFormat(pattern, Locale.CHINA)
        try {
            // A null parse result returns the input text unchanged, the same as a ParseException.
            val parsed: Date = sdf.parse(date) ?: return date
            return format(toPattern, parsed)
        } catch (e: ParseException) {
            Timber.e(e)
        }
        return date
    }

    fun formatT(
        time: String /* 2024-11-29T02:45:08.025Z */
    ): String {
        var newString = time.replace("Z", " UTC")
        val pattern = "yyyy-MM-dd'T'HH:mm:ss"
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            // parse reads only the leading part that matches the pattern, so ".025 UTC" is
            // ignored. The time is read as UTC.
            val date: Date? = sdf.parse(newString)
            // No time zone is set here, so output is in the device default zone: 02:45:08 UTC
            // prints as 10:45:08 on a UTC+8 device, and a null parse result prints the current
            // time.
            val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            outputFormat.format(date ?: Date())
        } catch (e: ParseException) {
            time
        }

    }

    @JvmStatic
    fun parse(dateString: String): Date {
        return parse("yyyy-MM-dd", dateString)
    }

    @JvmStatic
    fun parse(pattern: String, parseDate: String): Date {
        Timber.d("parse1:${parseDate} pattern:${pattern}")
        // Blank input is replaced by Date.toString() text, and if any input does not parse, the
        // catch returns the current time.
        val date = parseDate.ifBlank { getDateNow().toString() }
        Timber.d("parse2:${date} pattern:${pattern}")
        val sdf = SimpleDateFormat(pattern, Locale.CHINA)
        return try {
            Timber.d("parse3:${sdf.parse(date)} pattern:${pattern}")
            sdf.parse(date)!!
        } catch (e: Exception) {
            Timber.e(e.message)
            getDateNow()
        }
    }

    @JvmStatic
    fun prettyTime(
        pattern: String = "yyyy-MM-dd HH:mm:ss",
        date: String = ""
    ): String {
        // Because formatDate returns unparseable text unchanged and parse then falls back to now,
        // bad input yields the relative time of the current moment rather than an exception.
        return try {
            // The text is parsed again with the full date and time pattern before the relative
            // time is computed.
            PrettyTime().format(
                parse(
                    DEF_PATTERN,
                    formatDate(
                        pattern,
                        "yyyy-MM-dd HH:mm:ss",
                        date
                    )
                )
            )
        } catch (e: Exception) {
            "" + date
        }
    }

    /**
     * 间隔1天
     */
    @JvmStatic
    @JvmOverloads
    fun intervalOneDay(tag: String = "oad", upOnceADay: Boolean = false): Boolean {
        val lastDay = SpHelper.getLong("interval_day$tag")
        val now = getNowMillis()
        // The gap must reach 86,400,000 ms: a stored value of 1,000 with now at 86,401,000 gives
        // true, and one millisecond less gives false.
        val onceADay = now - lastDay >= 24 * 60 * 60 * 1000L
        if (onceADay) {
            // Without upOnceADay the stored time stays put, so the check keeps returning true
            // until upOneDayLoc or a call with upOnceADay records a new time.
            if (upOnceADay) SpHelper.put("interval_day$tag", now)
            Timber.e("Once a Day...")
        } else {
            Timber.e("Too Early")
        }
        return onceADay
    }

    @JvmStatic
    fun upOneDayLoc(tag: String = "oad") {
        // Writes the same key intervalOneDay reads, restarting its 24-hour window for this tag.
        SpHelper.put("interval_day$tag", getNowMillis())
    }

    @JvmStatic
    fun calculateAge(birthday: String?): Int {
        if (birthday.isNullOrEmpty()) {
            return 0
        }

        // A birthday that fails to parse becomes the current time, which yields age 0.
        val birthDate = parse("yyyyMMdd", birthday)
        val today = Calendar.getInstance()
        val birthCalendar = Calendar.getInstance()
        birthCalendar.time = birthDate
        if (birthCalendar.after(today)) {
            return 0
        }

        // The year difference is cut by one when this year's birthday is still ahead: same month,
        // birth day 15, today 14 and a year gap of 24 give 23.
        var age = today.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR)

        val nowMonth = today.get(Calendar.MONTH)
        val birthMonth = birthCalendar.get(Calendar.MONTH)
        if (birthMonth < nowMonth) {
            // ignore
        } else if (nowMonth == birthMonth) {
            val todayDoM = today.get(Calendar.DAY_OF_MONTH)
            val birthDoM = birthCalendar.get(Calendar.DAY_OF_MONTH)
            if (birthDoM > todayDoM) {
                age -= 1
            }
        } else {
            age -= 1
        }
        return age
    }

}
