package com.lorritia.core.data.dao

/**
 * One certificate type offered for hand entry: 1 = identity card, 7 = household register,
 * 4 = passport.
 */
data class IdTypeItem(
  val type: Int,
  val name: String,
  val description: String = ""
)
