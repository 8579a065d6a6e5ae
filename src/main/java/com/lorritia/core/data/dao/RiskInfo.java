/*
 * Holds one risk change record read from JSON with upper-case keys, which Gson's SerializedName
 * annotations map onto these fields. hideInfo has no annotation and starts as true. The class is
 * not Parcelable.
 */
package com.lorritia.core.data.dao;

import com.google.gson.annotations.SerializedName;

public class RiskInfo {
    public boolean hideInfo = true; // 内容折叠

    @SerializedName("GROUP_NAME")
    public String gROUP_NAME;//客户组名称
    @SerializedName("PHONE_NO")
    public String pHONE_NO;//处理号码
    @SerializedName("CUST_ID")
    public Long cUST_ID;//客户Id
    @SerializedName("UPDATE_CODE")
    public String uPDATE_CODE;//变化编码
    @SerializedName("CREATE_NOTE")
    public String cREATE_NOTE;//生成操作信息
    @SerializedName("UPDATE_TIME")
    public String uPDATE_TIME;//生成时间
    @SerializedName("UPDATE_LOGIN")
    public String uPDATE_LOGIN;//操作员id
    @SerializedName("UPDATE_TYPE")
    public String uPDATE_TYPE;//变化类型
}
