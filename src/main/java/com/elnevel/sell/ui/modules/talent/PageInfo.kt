package com.elnevel.sell.ui.modules.talent

/**
 * Paging state of a list that loads page by page, starting at page 1.
 */
class PageInfo {

  var page = FIRST_PAGE
    private set

  /** True until the first page has been loaded. */
  val firstPage: Boolean
    get() = page == FIRST_PAGE

  fun nextPage() {
    page++
  }

  fun reset() {
    page = FIRST_PAGE
  }

  companion object {
    const val FIRST_PAGE = 1
  }
}
