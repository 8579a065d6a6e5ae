/*
 * Holds one badge's id, name and image URL, all nullable, plus a flag.
 */
package com.obmemex.model

data class BadgeItem(
    val id: Int? = -1,
    val name: String? = "",
    val imageUrl: String? = "",
    val honorChannel: Boolean = false
)
