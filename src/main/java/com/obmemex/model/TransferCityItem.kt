/*
 * Carries a city name with its flag and group id, all nullable.
 */
package com.obmemex.model

data class TransferCityItem(
    val cityName: String? = "",
    val flag: String? = "",
    val groupId: String? = ""
)
