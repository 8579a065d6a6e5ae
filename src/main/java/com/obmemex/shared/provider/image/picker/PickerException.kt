package com.obmemex.shared.provider.image.picker

/**
 * Why a pick gave no result.
 */
sealed class PickerException(message: String) : Exception(message) {
  /** The user left the picker without choosing. */
  class Cancellation : PickerException("已取消选择")
}
