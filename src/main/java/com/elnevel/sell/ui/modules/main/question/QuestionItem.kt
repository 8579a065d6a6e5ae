/*
 * Row data for QuestionAdapter, where only checked is mutable so selection can change in place.
 */
package com.elnevel.sell.ui.modules.main.question

data class QuestionItem(
    val title: String? = "",
    val answer: String? = "",
    val options: String? = "",
    var checked: Boolean = false,
    val questionMode: Int? = 1
)
