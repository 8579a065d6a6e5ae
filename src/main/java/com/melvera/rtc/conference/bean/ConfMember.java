package com.melvera.rtc.conference.bean;

import com.melvera.rtcsdk.ECDeviceType;

/**
 * A conference member: account, display name, role, account type (idType), device and state.
 * Two members are equal when account and account type are.
 */
public class ConfMember {

    private String accountId;
    private String name;
    private int roleType;
    /** Account type as in ECConferenceEnums.ECAccountType. */
    public int idType;
    private ECDeviceType deviceType;
    private int state;

    public ConfMember() {
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public ECDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(ECDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConfMember)) {
            return false;
        }
        ConfMember other = (ConfMember) o;
        return idType == other.idType
                && (accountId == null ? other.accountId == null : accountId.equals(other.accountId));
    }

    @Override
    public int hashCode() {
        return 31 * (accountId == null ? 0 : accountId.hashCode()) + idType;
    }

    @Override
    public String toString() {
        return "ConfMember{accountId=" + accountId + ", name=" + name + ", roleType=" + roleType
                + ", idType=" + idType + ", deviceType=" + deviceType + ", state=" + state + "}";
    }
}
