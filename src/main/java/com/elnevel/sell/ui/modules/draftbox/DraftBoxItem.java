/*
 * Holds one draft order from the list response, filled by Gson, with SerializedName mapping the
 * server's snake_case and camelCase keys onto the fields. Every value stays a string, including
 * the time fields and isCanContinueHandle, which callers compare against "Y".
 */
package com.elnevel.sell.ui.modules.draftbox;

import com.google.gson.annotations.SerializedName;

public class DraftBoxItem {

    @SerializedName(value = "drafts_order_id")
    private String draftsOrderId;
    /**
     * Passed on unchanged as the TariffExtra occupy time when the draft is resumed.
     */
    @SerializedName(value = "number_occupy_time")
    private String numberOccupyTime;
    @SerializedName(value = "module_code")
    private String moduleCode;
    @SerializedName(value = "phone_no")
    private String phoneNo;
    @SerializedName(value = "id")
    private String id;
    @SerializedName("isCanContinueHandle")
    private String isCanContinueHandle;
    /**
     * Shown after the expiry label exactly as received; it is never parsed as a date.
     */
    @SerializedName("expireTime")
    private String expireTime;

    public String getNumberOccupyTime() {
        return numberOccupyTime;
    }

    public void setNumberOccupyTime(String numberOccupyTime) {
        this.numberOccupyTime = numberOccupyTime;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsCanContinueHandle() {
        return isCanContinueHandle;
    }

    public void setIsCanContinueHandle(String isCanContinueHandle) {
        this.isCanContinueHandle = isCanContinueHandle;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getDraftsOrderId() {
        return draftsOrderId;
    }

    public void setDraftsOrderId(String draftsOrderId) {
        this.draftsOrderId = draftsOrderId;
    }
}
