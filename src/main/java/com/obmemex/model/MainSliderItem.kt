/*
 * Holds one slider entry parsed from JSON through Gson's SerializedName keys and passes it between
 * Android components as a Parcelable. writeToParcel writes every constructor field in declaration
 * order, and Creator.createFromParcel reads them back in that same order into the positional
 * constructor, so any change to one must be mirrored in the other. Nullable Ints and the nested
 * list carry a presence marker, and nested items go through these same two methods recursively.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Items in examList are themselves MainSliderItem objects, so one entry can carry a tree of
 * further entries.
 */
data class MainSliderItem(@SerializedName("new_img") val imageUrl: String? = "",
                          val url: String? = "", // 跳转链接的地址
                          @SerializedName("banner_url") val bannerUrl: String? = "", // 跳转第三方链接
                          val name: String? = "",
                          @SerializedName("module_id") val moduleId: String? = "", // 题库ID
                          @SerializedName("jump_type") val jumpType: Int? = -1, // 跳转内容类型
                          @SerializedName("questionnaire_id") val questionnaireId: String? = "",
                          val id: String = "",
                          @SerializedName("question_main_content") val questionMainContent: String? = "",
                          @SerializedName("question_sub_content") val questionSubContent: String = "",
                          @SerializedName("question_question_type") val questionQuestionType: Int = -1,
                          @SerializedName("question_standard_answer") val questionStandardAnswer: String? = "",
                          @SerializedName("relevance_id") val relevanceId: String? = "",
                          val showType: Int = -1,
                          @SerializedName("bank_name") val bankName: String? = "",
                          @SerializedName("daily_read") val dailyRead: String? = "",
                          @SerializedName("courseware_title") val coursewareTitle: String? = "",
                          @SerializedName("question_analysis") val questionAnalysis: String? = "",
                          @SerializedName("question_id") val questionId: Int? = -1,
                          @SerializedName("daily_exam_id") val dailyExamId: Int? = -1,
                          @SerializedName("examList") val multipleQuestion: List<MainSliderItem>? = emptyList()) : Parcelable {

    override fun writeToParcel(writeBack: Parcel, flags: Int) {
        writeBack.writeString(imageUrl)
        writeBack.writeString(url)
        writeBack.writeString(bannerUrl)
        writeBack.writeString(name)
        writeBack.writeString(moduleId)
        // nullable values are preceded by a 0/1 presence marker
        if (jumpType == null) {
            writeBack.writeInt(0)
        } else {
            writeBack.writeInt(1)
            // For example, jumpType 3 writes 1 then 3, while null writes only 0, so the reader
            // must check the marker before reading a value.
            writeBack.writeInt(jumpType)
        }
        writeBack.writeString(questionnaireId)

        // id and questionSubContent are non-null, which is why the reader can apply !! to their
        // strings.
        writeBack.writeString(id)
        writeBack.writeString(questionMainContent)
        writeBack.writeString(questionSubContent)
        // questionQuestionType and showType are non-null Ints, so they are written raw with no
        // marker and read back with a single readInt.
        writeBack.writeInt(questionQuestionType)
        writeBack.writeString(questionStandardAnswer)
        writeBack.writeString(relevanceId)
        writeBack.writeInt(showType)
        writeBack.writeString(bankName)
        writeBack.writeString(dailyRead)
        writeBack.writeString(coursewareTitle)
        writeBack.writeString(questionAnalysis)
        if (questionId == null) {
            writeBack.writeInt(0)
        } else {
            writeBack.writeInt(1)
            writeBack.writeInt(questionId)
        }
        if (dailyExamId == null) {
            writeBack.writeInt(0)
        } else {
            writeBack.writeInt(1)
            writeBack.writeInt(dailyExamId)
        }
        // A list of two items writes 1, then 2, then each item's full field sequence in turn.
        if (multipleQuestion == null) {
            writeBack.writeInt(0)
        } else {
            writeBack.writeInt(1)
            writeBack.writeInt(multipleQuestion.size)
            for (item in multipleQuestion) {
                item.writeToParcel(writeBack, flags)
            }
        }
    }

    // Zero declares that the parcel holds no file descriptors.
    override fun describeContents() = 0

    class Creator : Parcelable.Creator<MainSliderItem> {
        /**
         * Each read must match the write order, because Parcel values carry no names; a single
         * swapped or missing read shifts every later value.
         */
        override fun createFromParcel(parcel: Parcel) = MainSliderItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), if (parcel.readInt() == 0) null else parcel.readInt(), parcel.readString(), parcel.readString()!!, parcel.readString(), parcel.readString()!!, parcel.readInt(), parcel.readString(),
                parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), if (parcel.readInt() == 0) null else parcel.readInt(), if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else {
                    // The size is read only after a marker of 1, mirroring the writer.
                    val size = parcel.readInt()
                    val list = ArrayList<MainSliderItem>(size)
                    for (i in 0 until size) {
                        // The recursive call consumes exactly the bytes that the nested
                        // writeToParcel produced, leaving the parcel positioned at the next item.
                        list.add(MainSliderItem.CREATOR.createFromParcel(parcel))
                    }
                    list
                })

        override fun newArray(size: Int): Array<MainSliderItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a real static field, which is where the Parcelable mechanism
         * looks for it.
         */
        @JvmField val CREATOR: Parcelable.Creator<MainSliderItem> = Creator()
    }
}
