/*
 * Carries a user record, made of scalar fields plus a tree of nested bean types, and implements
 * Android's Parcelable so the whole tree can be written into a Parcel and rebuilt from one.
 * writeToParcel writes the fields in a fixed order and the Parcel constructor reads them back in
 * exactly that order. Each nested bean follows the same pattern for its own fields and is written
 * through writeParcelable, so its own CREATOR rebuilds it. Fields marked transient are left out of
 * both sides, so a copy rebuilt from a Parcel holds null or zero in them. Apart from parceling,
 * the class is plain getters and setters that store values without any checks.
 */
package com.elnevel.sell.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The class declares one constructor, and it takes a Parcel, so Java supplies no no-argument
 * constructor. Being final, it cannot be subclassed to change the parcel layout.
 */
public final class User implements Parcelable {

    /**
     * Neither writeToParcel nor the Parcel constructor touches this transient field or the other
     * transient fields below. Their values are therefore dropped whenever a User passes through a
     * Parcel.
     */
    private transient String jpushGroupId;
    private transient String jpushid;
    /**
     * This is the first value in the parcel layout: writeToParcel writes it first and the
     * constructor reads it first.
     */
    private String faceCheck;
    private long id;
    private long storeMasterId;
    private String name;
    private String storeName;
    private String storeLogo;
    /**
     * This field is transient, so getWeixinNum on a User rebuilt from a Parcel returns null unless
     * setWeixinNum is called afterwards.
     */
    private transient String weixinNum;
    private String token;
    private int IdentityId;
    /**
     * This is a separate value from CmccParamBean's own ChannelId field, and the two are parceled
     * independently.
     */
    private String ChannelId;
    /**
     * This may be null. writeParcelable records null, and readParcelable then hands null back
     * rather than an empty bean.
     */
    private CmccParamBean CmccParam;
    private String storeMasterGuid;
    private int themeId;
    private String otherContacts;
    private int operatingTime;
    private int isShowPhoneNo;
    private String storeUrl;
    /**
     * Like saleAmount, total and profit below, this int is transient, so it is 0 after a round
     * trip through a Parcel.
     */
    private transient int levelNo;
    private String levelName;
    private transient int saleAmount;
    private int nextLevelSaleAmount;
    private int differNextLevelSaleAmount;
    private int myOrder;
    private String myorderrate;
    private int storesNumber;
    private transient int total;
    private transient int profit;
    private String imAccount;
    private String imPassword;
    private String voipAccount;
    private String voipPassword;
    private String bankBinded;
    private String BuyerPhone;
    private String BuyerToken;
    private int BuyerBindStoreId;
    /**
     * The Parcel stores this boolean as a single byte rather than as an int.
     */
    private boolean isTourShopUser;
    private TourShopBean TourShop;
    private int isSign;
    private PasswdBean passwd;
    private WebsiteBean website;
    /**
     * This wildcard list is transient and is never parceled, so it is null on any User built by
     * the Parcel constructor.
     */
    private transient List<?> monthSummary;

    /**
     * The constructor reads each non-transient field in the same order and with the same type that
     * writeToParcel wrote it. A Parcel has no field names, so any mismatch shifts every later
     * read. For example, if an extra writeInt were added before name on the write side only,
     * readString for name would consume those int bytes and all following fields would come out
     * wrong.
     */
    protected User(Parcel in) {
        faceCheck = in.readString();
        id = in.readLong();
        storeMasterId = in.readLong();
        name = in.readString();
        storeName = in.readString();
        storeLogo = in.readString();
        token = in.readString();
        IdentityId = in.readInt();
        ChannelId = in.readString();
        // The class loader lets readParcelable resolve the nested class name stored by
        // writeParcelable and locate its CREATOR. If null was written, this field becomes null.
        CmccParam = in.readParcelable(CmccParamBean.class.getClassLoader());
        storeMasterGuid = in.readString();
        themeId = in.readInt();
        otherContacts = in.readString();
        operatingTime = in.readInt();
        isShowPhoneNo = in.readInt();
        storeUrl = in.readString();
        levelName = in.readString();
        nextLevelSaleAmount = in.readInt();
        differNextLevelSaleAmount = in.readInt();
        myOrder = in.readInt();
        myorderrate = in.readString();
        storesNumber = in.readInt();
        imAccount = in.readString();
        imPassword = in.readString();
        voipAccount = in.readString();
        voipPassword = in.readString();
        bankBinded = in.readString();
        BuyerPhone = in.readString();
        BuyerToken = in.readString();
        BuyerBindStoreId = in.readInt();
        // The flag is read back from one byte: 1 becomes true, and 0, as written for false,
        // becomes false.
        isTourShopUser = in.readByte() != 0;
        // This is resolved the same way as CmccParam. A null TourShop written by writeToParcel
        // comes back as null here.
        TourShop = in.readParcelable(TourShopBean.class.getClassLoader());
        isSign = in.readInt();
        passwd = in.readParcelable(PasswdBean.class.getClassLoader());
        website = in.readParcelable(WebsiteBean.class.getClassLoader());
    }

    /**
     * Writes the non-transient fields in the order the Parcel constructor reads them, so any field
     * added here must be read at the same position there. The flags value is passed on unchanged
     * to each nested writeParcelable call.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(faceCheck);
        dest.writeLong(id);
        dest.writeLong(storeMasterId);
        dest.writeString(name);
        dest.writeString(storeName);
        dest.writeString(storeLogo);
        dest.writeString(token);
        dest.writeInt(IdentityId);
        dest.writeString(ChannelId);
        // writeParcelable writes the nested object's class name before its contents, and the
        // readParcelable call in the constructor needs that name.
        dest.writeParcelable(CmccParam, flags);
        dest.writeString(storeMasterGuid);
        dest.writeInt(themeId);
        dest.writeString(otherContacts);
        dest.writeInt(operatingTime);
        dest.writeInt(isShowPhoneNo);
        dest.writeString(storeUrl);
        dest.writeString(levelName);
        dest.writeInt(nextLevelSaleAmount);
        dest.writeInt(differNextLevelSaleAmount);
        dest.writeInt(myOrder);
        dest.writeString(myorderrate);
        dest.writeInt(storesNumber);
        dest.writeString(imAccount);
        dest.writeString(imPassword);
        dest.writeString(voipAccount);
        dest.writeString(voipPassword);
        dest.writeString(bankBinded);
        dest.writeString(BuyerPhone);
        dest.writeString(BuyerToken);
        dest.writeInt(BuyerBindStoreId);
        // Encodes the boolean as byte 1 or 0, matching the != 0 test in the constructor.
        dest.writeByte((byte) (isTourShopUser ? 1 : 0));
        dest.writeParcelable(TourShop, flags);
        dest.writeInt(isSign);
        dest.writeParcelable(passwd, flags);
        // This is the last value written, and the constructor likewise reads website last. New
        // fields can be appended after it, provided they are appended in both places.
        dest.writeParcelable(website, flags);
    }

    /**
     * Returning 0 declares that no file descriptors are among the parceled contents. None of the
     * fields hold one.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * readParcelable and similar calls find this factory through the public static field named
     * CREATOR, so renaming or removing it breaks unparceling of User.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        // Returns an array of the requested length filled with nulls, for the Parcel machinery
        // that reads typed arrays.
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Returns the stored int unchanged. It is parceled as an int, so any value survives a round
     * trip.
     */
    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public String getFaceCheck() {
        return faceCheck;
    }

    public void setFaceCheck(String faceCheck) {
        this.faceCheck = faceCheck;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStoreMasterId() {
        return storeMasterId;
    }

    public void setStoreMasterId(long storeMasterId) {
        this.storeMasterId = storeMasterId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    /**
     * This reads the transient field, so on a User created from a Parcel it yields null until set
     * again.
     */
    public String getWeixinNum() {
        return weixinNum;
    }

    public void setWeixinNum(String weixinNum) {
        this.weixinNum = weixinNum;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getIdentityId() {
        return IdentityId;
    }

    public void setIdentityId(int IdentityId) {
        this.IdentityId = IdentityId;
    }

    public String getChannelId() {
        return ChannelId;
    }

    public void setChannelId(String ChannelId) {
        this.ChannelId = ChannelId;
    }

    public CmccParamBean getCmccParam() {
        return CmccParam;
    }

    public void setCmccParam(CmccParamBean CmccParam) {
        this.CmccParam = CmccParam;
    }

    public String getStoreMasterGuid() {
        return storeMasterGuid;
    }

    public void setStoreMasterGuid(String storeMasterGuid) {
        this.storeMasterGuid = storeMasterGuid;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public String getOtherContacts() {
        return otherContacts;
    }

    public void setOtherContacts(String otherContacts) {
        this.otherContacts = otherContacts;
    }

    public int getOperatingTime() {
        return operatingTime;
    }

    public void setOperatingTime(int operatingTime) {
        this.operatingTime = operatingTime;
    }

    /**
     * The value is stored and parceled as an int rather than a boolean. Callers get back whatever
     * number was set.
     */
    public int getIsShowPhoneNo() {
        return isShowPhoneNo;
    }

    public void setIsShowPhoneNo(int isShowPhoneNo) {
        this.isShowPhoneNo = isShowPhoneNo;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    /**
     * This field is transient and is not carried through a Parcel, so it returns 0 on a parceled
     * copy.
     */
    public int getLevelNo() {
        return levelNo;
    }

    public void setLevelNo(int levelNo) {
        this.levelNo = levelNo;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    /**
     * This is transient as well, and it returns 0 on a User rebuilt from a Parcel.
     */
    public int getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(int saleAmount) {
        this.saleAmount = saleAmount;
    }

    public int getNextLevelSaleAmount() {
        return nextLevelSaleAmount;
    }

    public void setNextLevelSaleAmount(int nextLevelSaleAmount) {
        this.nextLevelSaleAmount = nextLevelSaleAmount;
    }

    /**
     * This is parceled, unlike saleAmount, so it keeps its value across a Parcel round trip.
     */
    public int getDifferNextLevelSaleAmount() {
        return differNextLevelSaleAmount;
    }

    public void setDifferNextLevelSaleAmount(int differNextLevelSaleAmount) {
        this.differNextLevelSaleAmount = differNextLevelSaleAmount;
    }

    public int getMyOrder() {
        return myOrder;
    }

    public void setMyOrder(int myOrder) {
        this.myOrder = myOrder;
    }

    /**
     * The value is kept as a String, so any formatting or parsing is left to the caller.
     */
    public String getMyorderrate() {
        return myorderrate;
    }

    public void setMyorderrate(String myorderrate) {
        this.myorderrate = myorderrate;
    }

    public int getStoresNumber() {
        return storesNumber;
    }

    public void setStoresNumber(int storesNumber) {
        this.storesNumber = storesNumber;
    }

    /**
     * This is transient and is not written to the Parcel, so a rebuilt copy returns 0.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * This is transient, and it reads as 0 after unparceling unless it is set again.
     */
    public int getProfit() {
        return profit;
    }

    public void setProfit(int profit) {
        this.profit = profit;
    }

    public String getImAccount() {
        return imAccount;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    public String getImPassword() {
        return imPassword;
    }

    public void setImPassword(String imPassword) {
        this.imPassword = imPassword;
    }

    public String getVoipAccount() {
        return voipAccount;
    }

    public void setVoipAccount(String voipAccount) {
        this.voipAccount = voipAccount;
    }

    public String getVoipPassword() {
        return voipPassword;
    }

    public void setVoipPassword(String voipPassword) {
        this.voipPassword = voipPassword;
    }

    public String getBankBinded() {
        return bankBinded;
    }

    public void setBankBinded(String bankBinded) {
        this.bankBinded = bankBinded;
    }

    public String getBuyerPhone() {
        return BuyerPhone;
    }

    public void setBuyerPhone(String BuyerPhone) {
        this.BuyerPhone = BuyerPhone;
    }

    public String getBuyerToken() {
        return BuyerToken;
    }

    public void setBuyerToken(String BuyerToken) {
        this.BuyerToken = BuyerToken;
    }

    public int getBuyerBindStoreId() {
        return BuyerBindStoreId;
    }

    public void setBuyerBindStoreId(int BuyerBindStoreId) {
        this.BuyerBindStoreId = BuyerBindStoreId;
    }

    /**
     * Returns the flag that writeToParcel stores as one byte.
     */
    public boolean isIsTourShopUser() {
        return isTourShopUser;
    }

    public void setIsTourShopUser(boolean isTourShopUser) {
        this.isTourShopUser = isTourShopUser;
    }

    /**
     * This may return null when no TourShop was set before parceling.
     */
    public TourShopBean getTourShop() {
        return TourShop;
    }

    public void setTourShop(TourShopBean TourShop) {
        this.TourShop = TourShop;
    }

    public PasswdBean getPasswd() {
        return passwd;
    }

    public void setPasswd(PasswdBean passwd) {
        this.passwd = passwd;
    }

    /**
     * This is the last nested bean in the parcel layout, and it may be null after unparceling.
     */
    public WebsiteBean getWebsite() {
        return website;
    }

    public void setWebsite(WebsiteBean website) {
        this.website = website;
    }

    /**
     * Holds seven values, two ints and five Strings, that are parceled in declaration order by
     * writeToParcel and read back in the same order by the Parcel constructor.
     */
    public static class CmccParamBean implements Parcelable {

        private int SystemSign;
        private int BCharge;
        private String BChargeName;
        private String EmpCode;
        private String CityChannelId;
        private String ChannelId;
        private String CityCodeId;

        /**
         * This read sequence must stay aligned with writeToParcel below: two ints first, then the
         * five Strings.
         */
        protected CmccParamBean(Parcel in) {
            SystemSign = in.readInt();
            BCharge = in.readInt();
            BChargeName = in.readString();
            EmpCode = in.readString();
            CityChannelId = in.readString();
            ChannelId = in.readString();
            CityCodeId = in.readString();
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(SystemSign);
            dest.writeInt(BCharge);
            dest.writeString(BChargeName);
            dest.writeString(EmpCode);
            dest.writeString(CityChannelId);
            dest.writeString(ChannelId);
            dest.writeString(CityCodeId);
        }

        public int describeContents() {
            return 0;
        }

        /**
         * User's constructor reaches this factory through readParcelable, using the class name
         * stored by writeParcelable.
         */
        public static final Creator<CmccParamBean> CREATOR = new Creator<CmccParamBean>() {
            public CmccParamBean createFromParcel(Parcel in) {
                return new CmccParamBean(in);
            }

            public CmccParamBean[] newArray(int size) {
                return new CmccParamBean[size];
            }
        };

        public int getSystemSign() {
            return SystemSign;
        }

        public void setSystemSign(int SystemSign) {
            this.SystemSign = SystemSign;
        }

        public int getBCharge() {
            return BCharge;
        }

        public void setBCharge(int BCharge) {
            this.BCharge = BCharge;
        }

        public String getBChargeName() {
            return BChargeName;
        }

        public void setBChargeName(String BChargeName) {
            this.BChargeName = BChargeName;
        }

        public String getEmpCode() {
            return EmpCode;
        }

        public void setEmpCode(String EmpCode) {
            this.EmpCode = EmpCode;
        }

        public String getCityChannelId() {
            return CityChannelId;
        }

        public void setCityChannelId(String CityChannelId) {
            this.CityChannelId = CityChannelId;
        }

        public String getChannelId() {
            return ChannelId;
        }

        public void setChannelId(String ChannelId) {
            this.ChannelId = ChannelId;
        }

        public String getCityCodeId() {
            return CityCodeId;
        }

        public void setCityCodeId(String CityCodeId) {
            this.CityCodeId = CityCodeId;
        }
    }

    /**
     * Wraps two booleans, each parceled as a byte, around a nested holder for a list of
     * TourShopUserBean entries.
     */
    public static class TourShopBean implements Parcelable {

        private boolean showTourShop;
        private TourShopUserListBean TourShopUserList;
        private boolean isShowReport;

        /**
         * The reads follow the write order: first byte, then nested holder, then second byte. If
         * the two byte reads were swapped, the flags would trade values silently, because both
         * have the same type.
         */
        protected TourShopBean(Parcel in) {
            showTourShop = in.readByte() != 0;
            // This returns null when writeToParcel was given a null holder.
            TourShopUserList = in.readParcelable(TourShopUserListBean.class.getClassLoader());
            isShowReport = in.readByte() != 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (showTourShop ? 1 : 0));
            dest.writeParcelable(TourShopUserList, flags);
            dest.writeByte((byte) (isShowReport ? 1 : 0));
        }

        public int describeContents() {
            return 0;
        }

        public static final Creator<TourShopBean> CREATOR = new Creator<TourShopBean>() {
            public TourShopBean createFromParcel(Parcel in) {
                return new TourShopBean(in);
            }

            public TourShopBean[] newArray(int size) {
                return new TourShopBean[size];
            }
        };

        public boolean isShowTourShop() {
            return showTourShop;
        }

        public void setShowTourShop(boolean showTourShop) {
            this.showTourShop = showTourShop;
        }

        public TourShopUserListBean getTourShopUserList() {
            return TourShopUserList;
        }

        public void setTourShopUserList(TourShopUserListBean TourShopUserList) {
            this.TourShopUserList = TourShopUserList;
        }

        public boolean isShowReport() {
            return isShowReport;
        }

        /**
         * The parameter name drops the "is" prefix, but the method assigns the isShowReport field,
         * which the isShowReport getter returns.
         */
        public void setShowReport(boolean showReport) {
            this.isShowReport = showReport;
        }

        /**
         * Holds a single list, and that list is the only thing this bean writes to the Parcel.
         */
        public static class TourShopUserListBean implements Parcelable {
            private List<TourShopUserBean> TourShopUser;

            protected TourShopUserListBean(Parcel in) {
                // createTypedArrayList reads the count first and then builds each element with the
                // given CREATOR, because writeTypedList stores no class name per element. A list
                // written as null comes back as null, and an empty list comes back as an empty
                // ArrayList.
                TourShopUser = in.createTypedArrayList(TourShopUserBean.CREATOR);
            }

            public void writeToParcel(Parcel dest, int flags) {
                // Writes the list size followed by each element's own fields. Every element must
                // therefore be readable by TourShopUserBean.CREATOR.
                dest.writeTypedList(TourShopUser);
            }

            public int describeContents() {
                return 0;
            }

            public static final Creator<TourShopUserListBean> CREATOR = new Creator<TourShopUserListBean>() {
                public TourShopUserListBean createFromParcel(Parcel in) {
                    return new TourShopUserListBean(in);
                }

                public TourShopUserListBean[] newArray(int size) {
                    return new TourShopUserListBean[size];
                }
            };

            /**
             * Returns the stored list itself rather than a copy, so a caller's changes to it show
             * up in this bean and in any later parceling.
             */
            public List<TourShopUserBean> getTourShopUser() {
                return TourShopUser;
            }

            public void setTourShopUser(List<TourShopUserBean> TourShopUser) {
                this.TourShopUser = TourShopUser;
            }

            /**
             * Carries fourteen values, two longs and twelve Strings, and is parceled field by
             * field in declaration order.
             */
            public static class TourShopUserBean implements Parcelable {

                private long id;
                private String EmpCode;
                private String name;
                private String roleCode;
                private String roleName;
                private String phoneNo;
                private long storeId;
                private String groupId;
                private String groupName;
                private String groupType;
                private String regionId;
                private String regionName;
                private String parentRoleCode;
                private String parentRoleName;

                /**
                 * Reads id and storeId with readLong and everything else with readString, in the
                 * same order that writeToParcel uses. If a long were read as a String, the fields
                 * after it would come out wrong.
                 */
                protected TourShopUserBean(Parcel in) {
                    id = in.readLong();
                    EmpCode = in.readString();
                    name = in.readString();
                    roleCode = in.readString();
                    roleName = in.readString();
                    phoneNo = in.readString();
                    storeId = in.readLong();
                    groupId = in.readString();
                    groupName = in.readString();
                    groupType = in.readString();
                    regionId = in.readString();
                    regionName = in.readString();
                    parentRoleCode = in.readString();
                    parentRoleName = in.readString();
                }

                /**
                 * The order here must match the constructor above exactly, because elements are
                 * written without per-element class names.
                 */
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeLong(id);
                    dest.writeString(EmpCode);
                    dest.writeString(name);
                    dest.writeString(roleCode);
                    dest.writeString(roleName);
                    dest.writeString(phoneNo);
                    dest.writeLong(storeId);
                    dest.writeString(groupId);
                    dest.writeString(groupName);
                    dest.writeString(groupType);
                    dest.writeString(regionId);
                    dest.writeString(regionName);
                    dest.writeString(parentRoleCode);
                    dest.writeString(parentRoleName);
                }

                public int describeContents() {
                    return 0;
                }

                /**
                 * createTypedArrayList in TourShopUserListBean uses this factory directly to
                 * rebuild each list element.
                 */
                public static final Creator<TourShopUserBean> CREATOR = new Creator<TourShopUserBean>() {
                    public TourShopUserBean createFromParcel(Parcel in) {
                        return new TourShopUserBean(in);
                    }

                    public TourShopUserBean[] newArray(int size) {
                        return new TourShopUserBean[size];
                    }
                };

                /**
                 * This id belongs to the list entry and is separate from User.id.
                 */
                public long getId() {
                    return id;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public String getEmpCode() {
                    return EmpCode;
                }

                public void setEmpCode(String EmpCode) {
                    this.EmpCode = EmpCode;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getRoleCode() {
                    return roleCode;
                }

                public void setRoleCode(String roleCode) {
                    this.roleCode = roleCode;
                }

                public String getRoleName() {
                    return roleName;
                }

                public void setRoleName(String roleName) {
                    this.roleName = roleName;
                }

                public String getPhoneNo() {
                    return phoneNo;
                }

                public void setPhoneNo(String phoneNo) {
                    this.phoneNo = phoneNo;
                }

                public long getStoreId() {
                    return storeId;
                }

                public void setStoreId(long storeId) {
                    this.storeId = storeId;
                }

                public String getGroupId() {
                    return groupId;
                }

                public void setGroupId(String groupId) {
                    this.groupId = groupId;
                }

                public String getGroupName() {
                    return groupName;
                }

                public void setGroupName(String groupName) {
                    this.groupName = groupName;
                }

                public String getGroupType() {
                    return groupType;
                }

                public void setGroupType(String groupType) {
                    this.groupType = groupType;
                }

                public String getRegionId() {
                    return regionId;
                }

                public void setRegionId(String regionId) {
                    this.regionId = regionId;
                }

                public String getRegionName() {
                    return regionName;
                }

                public void setRegionName(String regionName) {
                    this.regionName = regionName;
                }

                public String getParentRoleCode() {
                    return parentRoleCode;
                }

                public void setParentRoleCode(String parentRoleCode) {
                    this.parentRoleCode = parentRoleCode;
                }

                public String getParentRoleName() {
                    return parentRoleName;
                }

                public void setParentRoleName(String parentRoleName) {
                    this.parentRoleName = parentRoleName;
                }
            }
        }
    }

    /**
     * Holds one int and one String, parceled in that order.
     */
    public static class PasswdBean implements Parcelable {

        private int modType;
        private String msg;

        /**
         * Reads the int before the String, mirroring writeToParcel below.
         */
        protected PasswdBean(Parcel in) {
            modType = in.readInt();
            msg = in.readString();
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(modType);
            dest.writeString(msg);
        }

        public int describeContents() {
            return 0;
        }

        public static final Creator<PasswdBean> CREATOR = new Creator<PasswdBean>() {
            public PasswdBean createFromParcel(Parcel in) {
                return new PasswdBean(in);
            }

            public PasswdBean[] newArray(int size) {
                return new PasswdBean[size];
            }
        };

        public int getModType() {
            return modType;
        }

        public void setModType(int modType) {
            this.modType = modType;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Holds a single boolean, which is parceled as one byte.
     */
    public static class WebsiteBean implements Parcelable {

        private boolean isCunWebsite;

        protected WebsiteBean(Parcel in) {
            // Any nonzero byte reads as true. writeToParcel only ever writes 1 or 0.
            isCunWebsite = in.readByte() != 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isCunWebsite ? 1 : 0));
        }

        public int describeContents() {
            return 0;
        }

        public static final Creator<WebsiteBean> CREATOR = new Creator<WebsiteBean>() {
            public WebsiteBean createFromParcel(Parcel in) {
                return new WebsiteBean(in);
            }

            public WebsiteBean[] newArray(int size) {
                return new WebsiteBean[size];
            }
        };

        /**
         * Returns the flag restored from the byte read in the Parcel constructor, or the value
         * last set.
         */
        public boolean isIsCunWebsite() {
            return isCunWebsite;
        }

        public void setIsCunWebsite(boolean isCunWebsite) {
            this.isCunWebsite = isCunWebsite;
        }
    }

}
