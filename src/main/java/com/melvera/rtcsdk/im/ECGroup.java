/*
 * Holds one group's profile as a mutable bean that Android can pass between processes as a
 * Parcelable. writeToParcel and readFromParcel must keep the same field order, because a Parcel is
 * read back by position. The two enums travel by constant name, and a null enum is replaced by a
 * fallback constant on write. Three check methods test the name, description, city and province
 * through ECSDKUtils without changing any field.
 */
package com.melvera.rtcsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;

/**
 * 群组信息
 */
public class ECGroup implements Parcelable {

    /**
     * Android looks up this static field by name to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray returns an array of nulls of the requested length.
     */
    public static final Creator<ECGroup> CREATOR = new Creator<ECGroup>() {
        @Override
        public ECGroup createFromParcel(Parcel in) {
            return new ECGroup(in);
        }

        @Override
        public ECGroup[] newArray(int size) {
            return new ECGroup[size];
        }
    };
    /**
     * Left out of toString; it travels as the last value in the parcel, after isAnonymity.
     */
    private String conferenceId;
    /**
     * 群组id
     */
    private String groupId;
    /**
     * 群组名称
     */
    private String name;
    /**
     * 所在省份
     */
    private String province;
    /**
     * 所在城市
     */
    private String city;
    /**
     * 群介绍
     */
    private String declare;
    /**
     * 群组类型
     */
    private int groupType = 1;
    /**
     * 群规模
     */
    private Scope scope = Scope.TEMP;
    /**
     * 加入群组方式
     */
    private Permission permission = Permission.AUTO_JOIN;
    /**
     * 群组人数
     */
    private int count;
    /**
     * 创建时间
     */
    private String dateCreated;
    /**
     * 所有者voip账号
     */
    private String owner;
    /**
     * 邀请、加入群成功是否提示
     */
    private boolean isNotice = true;
    /**
     * 解散群是否提示
     */
    private boolean isDismiss;
    /**
     * 群组领域
     */

    private String groupDomain;
    /**
     * 是否是临时会议组 是／否
     */

    private boolean isDiscuss;
    /**
     * 会议主持人是否是匿名的
     */
    private boolean isAnonymity;

    /**
     * A new group starts with groupType 1, scope TEMP, permission AUTO_JOIN and notice on, with
     * every string field null and count 0.
     */
    public ECGroup() {
    }

    /**
     * Entry point for CREATOR; all field values are restored by readFromParcel.
     */
    protected ECGroup(Parcel in) {
        readFromParcel(in);
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeclare() {
        return declare;
    }

    public void setDeclare(String declare) {
        this.declare = declare;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public Scope getScope() {
        return scope;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isNotice() {
        return isNotice;
    }

    public void setIsNotice(boolean notice) {
        isNotice = notice;
    }

    public boolean isDismiss() {
        return isDismiss;
    }

    public void setIsDismiss(boolean dismiss) {
        isDismiss = dismiss;
    }

    public String getGroupDomain() {
        return groupDomain;
    }

    public void setGroupDomain(String groupDomain) {
        this.groupDomain = groupDomain;
    }

    public boolean isDiscuss() {
        return isDiscuss;
    }

    public void setIsDiscuss(boolean discuss) {
        isDiscuss = discuss;
    }

    public boolean isAnonymity() {
        return isAnonymity;
    }

    public void setAnonymity(boolean anonymity) {
        isAnonymity = anonymity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Leaves out conferenceId and isAnonymity, so two groups that differ only in those print
        // the same.
        return "ECGroup{" +
                "groupId='" + groupId + '\'' +
                ", name='" + name + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", declare='" + declare + '\'' +
                ", groupType=" + groupType +
                ", scope=" + scope +
                ", permission=" + permission +
                ", count=" + count +
                ", dateCreated='" + dateCreated + '\'' +
                ", owner='" + owner + '\'' +
                ", isNotice=" + isNotice +
                ", isDismiss=" + isDismiss +
                ", isDiscuss=" + isDiscuss +
                ", groupDomain='" + groupDomain + '\'' +
                '}';
    }

    /**
     * Overwrites every field from the parcel in the exact order writeToParcel emits them: five
     * strings, the type int, the two enum names, count, then the flags and the remaining strings.
     * A new field must go at the same position in both methods, or every later read shifts.
     */
    public void readFromParcel(Parcel in) {
        groupId = in.readString();
        name = in.readString();
        province = in.readString();
        city = in.readString();
        declare = in.readString();
        groupType = in.readInt();
        // Enum.valueOf throws IllegalArgumentException on an unknown name and NullPointerException
        // on null; writeToParcel never writes null here, so its output always decodes.
        scope = Scope.valueOf(in.readString());
        permission = Permission.valueOf(in.readString());
        count = in.readInt();
        dateCreated = in.readString();
        owner = in.readString();
        // Each boolean travels as one byte, and any non-zero byte reads back as true.
        isNotice = in.readByte() != 0;
        isDismiss = in.readByte() != 0;
        groupDomain = in.readString();
        isDiscuss = in.readByte() != 0;
        isAnonymity = in.readByte() != 0;
        conferenceId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(name);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(declare);
        dest.writeInt(groupType);
        // A null scope is written as NONE rather than the TEMP default, so a group whose scope was
        // set to null comes back with NONE.
        if (scope == null) {
            dest.writeString(Scope.NONE.name());
        } else {
            dest.writeString(scope.name());
        }
        // A null permission is written as AUTO_JOIN, the same constant the field starts with, so
        // readFromParcel's valueOf never gets null.
        if (permission == null) {
            dest.writeString(Permission.AUTO_JOIN.name());
        } else {
            dest.writeString(permission.name());
        }
        dest.writeInt(count);
        dest.writeString(dateCreated);
        dest.writeString(owner);
        dest.writeByte((byte) (isNotice ? 1 : 0));
        dest.writeByte((byte) (isDismiss ? 1 : 0));
        dest.writeString(groupDomain);
        dest.writeByte((byte) (isDiscuss ? 1 : 0));
        dest.writeByte((byte) (isAnonymity ? 1 : 0));
        dest.writeString(conferenceId);
    }

    /**
     * 群组名称和群介绍是否合法
     *
     * @return 名称非空且合法、介绍为空或合法时返回true，否则false
     */
    public boolean isGroupNameDescValid() {
        // Name is required, while declare may be null or empty under isNullOrNil but must pass the
        // same character check when present. The expression short-circuits: if name fails
        // isNullOrNil, no character check runs. For example, with name set and declare null, the
        // result is whatever isValidASCIIChineseEnglish(name) returns.
        return !ECSDKUtils.isNullOrNil(name) && ECSDKUtils.isValidASCIIChineseEnglish(name) &&
                (ECSDKUtils.isNullOrNil(declare) || ECSDKUtils.isValidASCIIChineseEnglish(declare));
    }

    /**
     * 城市信息是否合法
     *
     * @return 城市为空或仅含中英文时返回true，否则false
     */
    public boolean isCityValid() {
        // An empty city counts as valid; only a present value is checked, using isChineseEnglish,
        // a different check from the one used for name and declare.
        return ECSDKUtils.isNullOrNil(city) || ECSDKUtils.isChineseEnglish(city);
    }

    /**
     * 省份信息是否合法
     *
     * @return 省份为空或仅含中英文时返回true，否则false
     */
    public boolean isProvinceValid() {
        // Applies the same rule as isCityValid to province.
        return ECSDKUtils.isNullOrNil(province) || ECSDKUtils.isChineseEnglish(province);
    }

    /**
     * 群组权限枚举
     */
    public enum Permission {
        /**
         * Constants travel by name, so renaming one breaks decoding of parcels that carry the old
         * name, while reordering does not.
         */
        NONE,
        /**
         * 自由加入
         */
        AUTO_JOIN,
        /**
         * 申请加入
         */
        NEED_AUTH,
        /**
         * 私有, 仅允许管理员邀请
         */
        PRIVATE
    }

    /**
     * 群组规模枚举
     */
    public enum Scope {
        /**
         * writeToParcel writes this constant for a null scope.
         */
        NONE,
        /**
         * 临时讨论组
         */
        TEMP,
        /**
         * 普通群
         */
        NORMAL,
        /**
         * 普通高级群
         */
        NORMAL_SENIOR,
        /**
         * 专业群
         */
        VIP,
        /**
         * 专业高级群
         */
        VIP_SENIOR,
    }
}
