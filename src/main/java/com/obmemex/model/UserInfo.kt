/*
 * Carries a user's account, token, store and permission data, with Gson @SerializedName keys
 * mapping some JSON names onto its properties, and flattens it into an Android Parcel by hand.
 * writeToParcel writes the fields in declaration order, putting a 0/1 presence flag before each of
 * the three nullable nested objects. The nested Creator reads the same sequence back by position
 * to rebuild the object. Both methods must change together: adding, removing or reordering a field
 * in one alone shifts every later read onto the wrong value.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import com.google.gson.annotations.SerializedName

data class UserInfo(
    val id: String = "",
    val name: String = "",
    val token: String = "",
    val storeName: String = "",
    val storeNumCode: String = "",
    val storeMasterId: String = "",
    val spreaderUserId:String = "",
    val loginType:String = "",
    val tokenExpireTime:Int = 0,
    @SerializedName("ChannelId")
    val channelId:String = "", //登录渠道地区(0.系统登录,1.中国移动门户免登)
    val authRoleName:String = "",
    val authRoleId:Int = 0,
    val directSale: String = "0", // 是否有体验店权限： 0 非体验店权限，1 体验店管理员

    @SerializedName("isSign")
    val isSignAgreement: Int = 0, // 0 未签署直通车协议，1 已经签署直通车协议

    @SerializedName("is_zhuangwei")
    val isZhuangWei: Boolean = false, // 是否有抓位权限
    @SerializedName("CmccParam")
    val cmccInfo: CmccInfo? = null,

    @SerializedName("thirdPartyUserInfos")
    val subUserInfo: SubUserInfo? = null,

    @SerializedName("data_visualization")
    val visualization: Visualization? = null,

    ):Parcelable{

    /**
     * The order of writes here is the parcel format. createFromParcel relies on it, since a Parcel
     * carries no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(token)
        dest.writeString(storeName)
        dest.writeString(storeNumCode)
        dest.writeString(storeMasterId)
        dest.writeString(spreaderUserId)
        dest.writeString(loginType)
        dest.writeInt(tokenExpireTime)
        dest.writeString(channelId)
        dest.writeString(authRoleName)
        dest.writeInt(authRoleId)
        dest.writeString(directSale)
        dest.writeInt(isSignAgreement)
        // Parcel has no plain boolean write used here, so true is stored as 1 and false as 0. The
        // Creator reads it back with != 0, so 1 gives true.
        dest.writeInt(if (isZhuangWei) 1 else 0)
        // A leading int marks each nullable nested object: 0 means null and nothing follows, 1
        // means the object's own fields follow. For example, a null cmccInfo writes only 0.
        if(cmccInfo == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            cmccInfo.writeToParcel(dest,flags)
        }
        if(subUserInfo == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            subUserInfo.writeToParcel(dest,flags)
        }
        if(visualization == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            visualization.writeToParcel(dest,flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds a UserInfo by passing reads to the constructor positionally, so the arguments
     * follow writeToParcel's order exactly.
     */
    class Creator : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            // The !! calls expect non-null strings. These hold for parcels from writeToParcel,
            // because every String field is non-nullable there.
            return UserInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                if(parcel.readInt() == 0){
                    null
                }else{
                    CmccInfo.CREATOR.createFromParcel(parcel)
                },
                if(parcel.readInt() == 0){
                    null
                }else{
                    SubUserInfo.CREATOR.createFromParcel(parcel)
                },
                if(parcel.readInt() == 0){
                    null
                }else{
                    // Gets Visualization's creator through kotlinx.parcelize's reified lookup
                    // rather than a CREATOR field, but reads the same flagged layout.
                    parcelableCreator<Visualization>().createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfo> = Creator()
    }

}
