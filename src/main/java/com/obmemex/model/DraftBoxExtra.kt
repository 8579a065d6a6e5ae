/*
 * Holds the extra details of a saved draft as a single value that can be passed between Android
 * components as a Parcelable and mapped to JSON with Gson. Three properties use different JSON
 * keys: isWriteCard, studentCardNum and useSmallPer.
 */
package com.obmemex.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the parcel code from every constructor property. Because every parameter has a
 * default, JvmOverloads gives Java callers overloads down to a no-argument constructor.
 */
@Parcelize
data class DraftBoxExtra @JvmOverloads constructor(
    @SerializedName("isWriteCard")
    val writeCard: String = "N", // 是否写卡
    val simNo: String = "", // 商品卡 ICCID号码
    val packageId: Int = -1, // 关联套餐ID
    val packageCode: String = "", // 关联套餐编码
    val packageName: String = "", // 关联套餐名称
    val typeAi: String = "", // 是否叠加AI商品卡
    val typePu: String = "", // 是否叠加普号商品卡
    val typeQing: String = "",
    val businessDetail: String = "", // 办理服务类型
    val studentName: String = "", // 学生姓名
    @SerializedName("studentCardNum")
    val studentIdentityNumber: String = "", // 证件号码

    val loveId: String = "", // 爱心用户用户ID

    val loveAddress: String = "", // 慈善管号人员地址

    val agreementPeriod: String = "", // 协议期

    val lowConsumptionAmount: String = "", // 低消金额

    val depositAmount: String = "", // 押金金额
    var fraudFlag: String = "N",//是否已选择防诈骗语音
    @SerializedName("useSmallPer")
    var selectSmallPer: String = "",//是否选择使用小前缀

    var transferMothCount: Int = 0,
    var inputFlag: String = "",//寄送标识
    var remark: String = "", // 备注
    var workNo: String = "",//工号
    val occupyTime: String = "", // 占用时间
    val isIntercept: String = "1", // 是否拦截
    val moduleId: String = "" // 铺卡模块id
) : Parcelable
