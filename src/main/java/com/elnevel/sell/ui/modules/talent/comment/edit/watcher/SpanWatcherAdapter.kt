package com.elnevel.sell.ui.modules.talent.comment.edit.watcher

import android.text.SpanWatcher
import android.text.Spannable

/**
 * [SpanWatcher] with empty callbacks, so a watcher overrides only the ones it needs.
 */
open class SpanWatcherAdapter : SpanWatcher {

  override fun onSpanAdded(text: Spannable, what: Any, start: Int, end: Int) {
  }

  override fun onSpanRemoved(text: Spannable, what: Any, start: Int, end: Int) {
  }

  override fun onSpanChanged(
    text: Spannable,
    what: Any,
    ostart: Int,
    oend: Int,
    nstart: Int,
    nend: Int
  ) {
  }
}
