/*
 * Holds one entry of the main question screen, which can nest a list of further entries, and lets
 * Android carry it through a Parcel. writeToParcel writes the fields in a fixed order, and CREATOR
 * reads them back in that same order, so the two must change together. Each nullable Int and the
 * list get a 0/1 flag before their value, while strings rely on Parcel's own null handling.
 */
package com.elnevel.sell.ui.modules.main.question

import android.os.Parcel
import android.os.Parcelable

data class MainQuestionItem @JvmOverloads constructor(
    val mode: Int? = -1, // 自定义区分item
    val questionMode: Int? = 0, // 练习问答模式区分
    val imageUrl: String? = "", // 图片
    val url: String? = "", // 链接
    val bannerUrl: String? = "", // 主问答Banner 图片链接
    val title: String? = "", // 简讯主标题
    val answer: String? = "", // 简讯主答案
    val subContent: String? = "", // 每日问答子标题
    val dailyRead: String? = "", // 每日精读
    var coursewareTitle: String? = "", // 课件标题
    val examList: List<MainQuestionItem>? = emptyList(), // 考试列表
    val questionId: Int? = 0, // 问答id
    val dailyExamId: Int? = 0, // 考试id
    val source: String? = "", // 来源
    val questionnaireId: String? = "", // 调研问卷id
    val jumpType: Int? = 0, // 跳转模式
    val relevanceId: String? = "", // 关联的任务ID
    val questionAnalysis: String? = "" // 问答解析
) : Parcelable {
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Flag 0 means null with no value after it; flag 1 is followed by the value, so mode 3
        // writes 1 then 3.
        if (mode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(mode)
        }
        if (questionMode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(questionMode)
        }
        dest.writeString(imageUrl)
        dest.writeString(url)
        dest.writeString(bannerUrl)
        dest.writeString(title)
        dest.writeString(answer)
        dest.writeString(subContent)
        dest.writeString(dailyRead)
        dest.writeString(coursewareTitle)
        // The list is written as flag, size, then each child through its own writeToParcel, so an
        // empty list writes 1, 0 and reads back empty, not null.
        if (examList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(examList.size)
            for (i in examList) {
                i.writeToParcel(dest, flags)
            }
        }
        if (questionId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(questionId)
        }
        if (dailyExamId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(dailyExamId)
        }
        dest.writeString(source)
        dest.writeString(questionnaireId)
        if (jumpType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(jumpType)
        }

        dest.writeString(relevanceId)
        dest.writeString(questionAnalysis)
    }

    companion object CREATOR : Parcelable.Creator<MainQuestionItem> {
        override fun createFromParcel(parcel: Parcel): MainQuestionItem {
            // Kotlin evaluates these positional arguments left to right, so each read lines up
            // with the write order; adding a field in one place only shifts every later value.
            return MainQuestionItem(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                    // Each child is read by recursive createFromParcel on the same parcel,
                    // consuming exactly what that child wrote.
                    val count = parcel.readInt()
                    ArrayList<MainQuestionItem>(count).apply {
                        for (index in 0 until count) {
                            this.add(CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<MainQuestionItem?> {
            return arrayOfNulls(size)
        }
    }
}
