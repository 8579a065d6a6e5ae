package com.obmemex.shared.helper

import android.os.CountDownTimer

/**
 * CountDownTimer whose tick and finish do nothing unless overridden; ticks every second by default.
 */
open class SampleCountDownTimer @JvmOverloads constructor(
  millisInFuture: Long,
  countDownInterval: Long = 1_000L
) : CountDownTimer(millisInFuture, countDownInterval) {

  override fun onTick(millisUntilFinished: Long) {}

  override fun onFinish() {}
}
