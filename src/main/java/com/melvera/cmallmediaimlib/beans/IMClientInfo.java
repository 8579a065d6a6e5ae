/*
 * Client details (business type, card id, IM account, name and phone) are held as strings in a
 * Serializable object. Every getter maps null to an empty string, so callers never receive null
 * from them. Each setter returns this, so a record can be built in one chain such as new
 * IMClientInfo().setName(n).setImNum(id).
 */
package com.melvera.cmallmediaimlib.beans;

import java.io.Serializable;

/**
 * Description  客户信息bean
 */
public class IMClientInfo implements Serializable {

    private String businessType;
    private String cardId;
    private String imNum;    //客户IM账号
    private String name;
    private String phoneNum;

    public String getPhoneNum() {
        return phoneNum == null ? "" : phoneNum;
    }

    public IMClientInfo setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
        return this;
    }

    public String getCardId() {
        return cardId == null ? "" : cardId;
    }

    public IMClientInfo setCardId(String cardId) {
        this.cardId = cardId;
        return this;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public IMClientInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getImNum() {
        return imNum == null ? "" : imNum;
    }

    public IMClientInfo setImNum(String imNum) {
        this.imNum = imNum;
        return this;
    }

    public String getBusinessType() {
        return businessType == null ? "" : businessType;
    }

    public IMClientInfo setBusinessType(String businessType) {
        this.businessType = businessType;
        return this;
    }
}
