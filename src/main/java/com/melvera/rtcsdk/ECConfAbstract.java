/*
 * Parcelable record of one conference abstract: conference and abstract IDs, abstract data,
 * creation and update times, and the member account. writeToParcel and the Parcel constructor must
 * read and write the same fields in the same order. type is not parceled, so an instance read from
 * a Parcel always has the default Private type.
 */
package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECConfAbstract implements Parcelable {

    /**
     * Defaults to Private; only setType changes it, and the value is lost when the object goes
     * through a Parcel.
     */
    private ECConferenceEnums.ECConfAbstractType type = ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Private;

    private String confId;

    private String abstractId;

    private String abstractData;

    private String createTime;

    private String updateTime;

    /**
     * Written with writeParcelable, so null is allowed; it is read back with ECAccountInfo's class
     * loader.
     */
    private ECAccountInfo member;

    public ECConferenceEnums.ECConfAbstractType getType() {
        return type;
    }

    public void setType(ECConferenceEnums.ECConfAbstractType type) {
        this.type = type;
    }

    public ECAccountInfo getMember() {
        return member;
    }

    public void setMember(ECAccountInfo member) {
        this.member = member;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAbstractData() {
        return abstractData;
    }

    public void setAbstractData(String abstractData) {
        this.abstractData = abstractData;
    }

    public String getAbstractId() {
        return abstractId;
    }

    public void setAbstractId(String abstractId) {
        this.abstractId = abstractId;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.confId);
        dest.writeString(this.abstractId);
        dest.writeString(this.abstractData);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeParcelable(this.member, flags);
    }

    public ECConfAbstract() {
    }

    protected ECConfAbstract(Parcel in) {
        this.confId = in.readString();
        this.abstractId = in.readString();
        this.abstractData = in.readString();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.member = in.readParcelable(ECAccountInfo.class.getClassLoader());
    }

    /**
     * The Creator rebuilds instances through the protected Parcel constructor; newArray only
     * allocates an empty array.
     */
    public static final Creator<ECConfAbstract> CREATOR = new Creator<ECConfAbstract>() {
        @Override
        public ECConfAbstract createFromParcel(Parcel source) {
            return new ECConfAbstract(source);
        }

        @Override
        public ECConfAbstract[] newArray(int size) {
            return new ECConfAbstract[size];
        }
    };
}
