// Stand-in for Simple-Commons (JitPack only, not served here): Android version checks on Build.VERSION.SDK_INT.
package com.simplemobiletools.commons.helpers

import android.os.Build

fun isNougatPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

fun isQPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
