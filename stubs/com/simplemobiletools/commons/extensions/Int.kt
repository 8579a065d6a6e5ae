// Stand-in for Simple-Commons (JitPack only, not served here): formats a number of seconds as a duration.
package com.simplemobiletools.commons.extensions

import java.util.Locale

/** Seconds as "mm:ss", or "hh:mm:ss" from one hour on (or when forceShowHours is set). */
fun Int.getFormattedDuration(forceShowHours: Boolean = false): String {
  val hours = this / 3600
  val minutes = this % 3600 / 60
  val seconds = this % 60
  return if (hours > 0 || forceShowHours) {
    String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
  } else {
    String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
  }
}
