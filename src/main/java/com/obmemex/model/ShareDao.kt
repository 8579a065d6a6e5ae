/*
 * Holds the text, links, images, tariff fields and mode of one share, and carries it between
 * Android components as a Parcelable. writeToParcel writes the fifteen fields in declaration
 * order, and the nested Creator, published as CREATOR, reads them back in that same order into the
 * primary constructor, so the two lists must always change together. create overwrites an existing
 * instance in place rather than copying it. The secondary constructors take a leading prefix of
 * the fields and fill the rest with the same defaults the primary constructor uses.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable

/**
 * linkUrl is the only non-null String field, so the others may hold null, for example after being
 * read from a Parcel; businessId and tariffId default to "0" while the other strings default to
 * "".
 */
data class ShareDao(val platformName: String? = "",  //平台
                    val platformResId: Int = 0,
                    var title: String? = "",        //标题
                    var content: String? = "",      //内容

                    var linkUrl: String = "",      //原始链接
                    val shortLinkUrl: String? = "", //短链接
                    var poster: String? = "",       //分享的图片
                    var posterArray: String? = "",  //需要替换的图片
                    val businessId: String? = "0",
                    val tariffId: String? = "0",
                    val tariffCode: String? = "",
                    val tariffName: String? = "",
                    val shareVersion: String? = "",
                    val wxTitle: String? = "",
                    var mode: Int = 0//分享的模式

) : Parcelable {

    /**
     * Parcels are positional: a String, an Int, twelve Strings, then an Int. If this order differs
     * from createFromParcel, values load into the wrong fields without any error.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(platformName)
        parcel.writeInt(platformResId)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(linkUrl)
        parcel.writeString(shortLinkUrl)
        parcel.writeString(poster)
        parcel.writeString(posterArray)
        parcel.writeString(businessId)
        parcel.writeString(tariffId)
        parcel.writeString(tariffCode)
        parcel.writeString(tariffName)
        parcel.writeString(shareVersion)
        parcel.writeString(wxTitle)
        parcel.writeInt(mode)
    }

    /**
     * Returns this same object after setting title, content and linkUrl and forcing mode to 2, so
     * every holder of the reference sees the change; all other fields keep their values. Arguments
     * left out become "" rather than keeping the old text, so create(title = "A") also clears
     * content and linkUrl.
     */
    fun create(
            title: String = "",
            desc: String = "",
            url: String = ""): ShareDao {
        return this.apply {
            this.title = title
            this.content = desc
            this.linkUrl = url
            this.mode=2
        }
    }

    /**
     * Returns 0 because no field written to the Parcel is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ShareDao> {
        override fun createFromParcel(parcel: Parcel): ShareDao {
            // Each read mirrors one write in writeToParcel, in the same order. The !! on the fifth
            // read matches linkUrl's non-null type; if that string comes back null, it throws
            // NullPointerException instead of building an object.
            return ShareDao(parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt())
        }

        /**
         * Supplies the empty typed array that Parcel fills when reading arrays of ShareDao.
         */
        override fun newArray(size: Int): Array<ShareDao?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareDao> = Creator()
    }


    /**
     * Each secondary constructor takes the first N primary parameters in order and passes the
     * primary defaults for the rest. For example, ShareDao("x", 5) gives title "", linkUrl "",
     * businessId "0", tariffId "0" and mode 0.
     */
    constructor(platformName: String?) : this(platformName, 0, "", "", "", "", "", "", "0", "0", "", "", "", "", 0)

    constructor(platformName: String?,
                platformResId: Int) : this(platformName, platformResId, "", "", "", "", "", "", "0", "0", "", "", "", "", 0)

    constructor(platformName: String?,
                platformResId: Int,
                title: String?) : this(platformName, platformResId, title, "", "", "", "", "", "0", "0", "", "", "", "", 0)

    constructor(platformName: String?,
                platformResId: Int,
                title: String?,
                content: String?) : this(platformName, platformResId, title, content, "", "", "", "", "0", "0", "", "", "", "", 0)

    constructor(platformName: String?,
                platformResId: Int,
                title: String?,
                content: String?,
                linkUrl: String) : this(platformName, platformResId, title, content, linkUrl, "", "", "", "0", "0", "", "", "", "", 0)

    constructor(platformName: String?,
                platformResId: Int,
                title: String?,
                content: String?,
                linkUrl: String,
                shortLinkUrl: String?) : this(platformName, platformResId, title, content, linkUrl, shortLinkUrl, "", "", "0", "0", "", "", "", "", 0)

    constructor(platformName: String?,
                platformResId: Int,
                title: String?,
                content: String?,
                linkUrl: String,
                shortLinkUrl: String?,
                poster: String?) : this(platformName, platformResId, title, content, linkUrl, shortLinkUrl, poster, "", "0", "0", "", "", "", "", 0)

    constructor(platformName: String?,
                platformResId: Int,
                title: String?,
                content: String?,
                linkUrl: String,
                shortLinkUrl: String?,
                poster: String?,
                posterArray: String?) : this(platformName, platformResId, title, content, linkUrl, shortLinkUrl, poster, posterArray, "0", "0", "", "", "", "", 0)
    /**
     * From here on, businessId is caller-supplied, while tariffId stays "0" until the next
     * overload.
     */
    constructor(platformName: String?,
                platformResId: Int,
                title: String?,
                content: String?,
                linkUrl: String,
                shortLinkUrl: String?,
                poster: String?,
                posterArray: String?,
                businessId: String?
    ) : this(platformName, platformResId, title, content, linkUrl, shortLinkUrl, poster, posterArray, businessId, "0", "", "", "", "", 0)
    constructor(platformName: String?,
                platformResId: Int,
                title: String?,
                content: String?,
                linkUrl: String,
                shortLinkUrl: String?,
                poster: String?,
                posterArray: String?,
                businessId: String?,
                tariffId: String?
    ) : this(platformName, platformResId, title, content, linkUrl, shortLinkUrl, poster, posterArray, businessId, tariffId, "", "", "", "", 0)
    constructor(platformName: String?,
                platformResId: Int,
                title: String?,
                content: String?,
                linkUrl: String,
                shortLinkUrl: String?,
                poster: String?,
                posterArray: String?,
                businessId: String?,
                tariffId: String?,
                tariffCode: String?
    ) : this(platformName, platformResId, title, content, linkUrl, shortLinkUrl, poster, posterArray, businessId, tariffId, tariffCode, "", "", "", 0)
    constructor(platformName: String?,
                platformResId: Int,
                title: String?,
                content: String?,
                linkUrl: String,
                shortLinkUrl: String?,
                poster: String?,
                posterArray: String?,
                businessId: String?,
                tariffId: String?,
                tariffCode: String?,
                tariffName: String?

    ) : this(platformName, platformResId, title, content, linkUrl, shortLinkUrl, poster, posterArray, businessId, tariffId, tariffCode, tariffName, "", "", 0)
    constructor(platformName: String?,
                platformResId: Int,
                title: String?,
                content: String?,
                linkUrl: String,
                shortLinkUrl: String?,
                poster: String?,
                posterArray: String?,
                businessId: String?,
                tariffId: String?,
                tariffCode: String?,
                tariffName: String?,
                shareVersion: String?
    ) : this(platformName, platformResId, title, content, linkUrl, shortLinkUrl, poster, posterArray, businessId, tariffId, tariffCode, tariffName, shareVersion, "", 0)
    /**
     * The longest overload covers every field except mode, which stays 0; mode can be set
     * afterwards, or create can be called to get 2.
     */
    constructor(platformName: String?,
                platformResId: Int,
                title: String?,
                content: String?,
                linkUrl: String,
                shortLinkUrl: String?,
                poster: String?,
                posterArray: String?,
                businessId: String?,
                tariffId: String?,
                tariffCode: String?,
                tariffName: String?,
                shareVersion: String?,
                wxTitle: String?
    ) : this(platformName, platformResId, title, content, linkUrl, shortLinkUrl, poster, posterArray, businessId, tariffId, tariffCode, tariffName, shareVersion, wxTitle, 0)

}
