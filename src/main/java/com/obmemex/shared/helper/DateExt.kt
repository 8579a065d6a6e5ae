package com.obmemex.shared.helper

/**
 * Current time in milliseconds.
 */
fun getNowMillis(): Long = DateHelper.getNowMillis()

/**
 * Whether a day has passed since the last time this tag passed; by default that time is recorded
 * at once, so the check passes at most once a day per tag.
 */
fun intervalOneDay(tag: String = "oad", upOnceADay: Boolean = true): Boolean =
  DateHelper.intervalOneDay(tag, upOnceADay)
