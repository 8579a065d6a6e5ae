/*
 * Holds a Gson-mapped, parcelable isManage string flag, empty by default.
 */
package com.obmemex.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Visualization(@SerializedName("isManage") val manage: String = ""):Parcelable
