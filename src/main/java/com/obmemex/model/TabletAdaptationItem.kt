/*
 * Plain data holder whose snake_case property names match JSON keys directly.
 */
package com.obmemex.model

data class TabletAdaptationItem(
    val create_time: Long = 0,
    val update_time: Long = 0,
    val id: Int = 0,
    val detail: String = "",
    val name: String = ""
)
