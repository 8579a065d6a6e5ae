/*
 * Describes one selectable share image: its URL, a title, and whether it is chosen.
 */
package com.obmemex.model

data class SharePosters(var imgUrl: String = "", var selected: Boolean = false, var title: String = "") {
    constructor(imgUrl: String) : this(imgUrl, false, "")
    constructor(imgUrl: String, selected: Boolean) : this(imgUrl, selected, "")
}
