/*
 * Models an address search result as three nested layers: SearchAddress holds an OUTDATA under the
 * OUT_DATA key, which holds a list of Param entries under the Param key. Each layer is Parcelable
 * and parcels its child through the child's own CREATOR, so a whole result can move between
 * Android components as one object. Every constructor in the three classes takes a Parcel.
 */
package com.elnevel.sell.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchAddress implements Parcelable {

    @SerializedName("OUT_DATA")
    private OUTDATA outData;

    protected SearchAddress(Parcel in) {
        // OUTDATA's class loader is passed so the parcel can find this app's class when reading; a
        // null outData written by writeToParcel comes back as null.
        outData = in.readParcelable(OUTDATA.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(outData, flags);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are parcelled at any level.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding the object, for example from
     * intent extras.
     */
    public static final Creator<SearchAddress> CREATOR = new Creator<SearchAddress>() {
        @Override
        public SearchAddress createFromParcel(Parcel in) {
            return new SearchAddress(in);
        }

        @Override
        public SearchAddress[] newArray(int size) {
            return new SearchAddress[size];
        }
    };

    /**
     * Returns the stored OUTDATA as is, or null if none was set or read.
     */
    public OUTDATA getOutData() {
        return outData;
    }

    public void setOutData(OUTDATA outData) {
        this.outData = outData;
    }

    /**
     * Middle layer that only carries the Param list.
     */
    public static class OUTDATA implements Parcelable {
        @SerializedName("Param")
        private List<Param> param;

        protected OUTDATA(Parcel in) {
            // createTypedArrayList rebuilds each entry with Param.CREATOR and returns an
            // ArrayList; a null list written by writeTypedList reads back as null.
            param = in.createTypedArrayList(Param.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the size and then each Param through its own writeToParcel, the layout
            // createTypedArrayList expects.
            dest.writeTypedList(param);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<OUTDATA> CREATOR = new Creator<OUTDATA>() {
            @Override
            public OUTDATA createFromParcel(Parcel in) {
                return new OUTDATA(in);
            }

            @Override
            public OUTDATA[] newArray(int size) {
                return new OUTDATA[size];
            }
        };

        /**
         * May return null if no list was set.
         */
        public List<Param> getParam() {
            return param;
        }

        public void setParam(List<Param> param) {
            this.param = param;
        }

        public static class Param implements Parcelable {
            // 小区ID
            private String AddressId;
            // 安装地址
            private String AddressName;
            private String AreaCode;
            // 区域名称
            private String AreaName;
            private String EnterType;
            private String BandWidth;
            private String NetAttr;
            private String WorkFlag;
            // 小区地址
            private String AreaAddress;
            // 小区所属街道
            private String VillageName;
            // 所属街道
            private String StreetName;
            // 小区剩余端口数量
            private int RestPortNum;
            private String DistrictCode;
            private String GD_ADDRESSID;
            private String JDName;
            private String GROUP_ID;

            /**
             * Sixteen values are read in the exact order writeToParcel writes them, and
             * RestPortNum is the only int, twelfth in the sequence. A field inserted in one method
             * but not at the same spot in the other shifts every later value.
             */
            protected Param(Parcel in) {
                AddressId = in.readString();
                AddressName = in.readString();
                AreaCode = in.readString();
                AreaName = in.readString();
                EnterType = in.readString();
                BandWidth = in.readString();
                NetAttr = in.readString();
                WorkFlag = in.readString();
                AreaAddress = in.readString();
                VillageName = in.readString();
                StreetName = in.readString();
                // readInt must pair with the writeInt in writeToParcel; reading this slot as a
                // string would throw off every value after it.
                RestPortNum = in.readInt();
                DistrictCode = in.readString();
                GD_ADDRESSID = in.readString();
                JDName = in.readString();
                GROUP_ID = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Mirrors the parcel constructor's order; keep the two lists aligned line for
                // line.
                dest.writeString(AddressId);
                dest.writeString(AddressName);
                dest.writeString(AreaCode);
                dest.writeString(AreaName);
                dest.writeString(EnterType);
                dest.writeString(BandWidth);
                dest.writeString(NetAttr);
                dest.writeString(WorkFlag);
                dest.writeString(AreaAddress);
                dest.writeString(VillageName);
                dest.writeString(StreetName);
                // Written as an int, so a count that was never set travels as 0, the field's
                // default.
                dest.writeInt(RestPortNum);
                dest.writeString(DistrictCode);
                dest.writeString(GD_ADDRESSID);
                dest.writeString(JDName);
                dest.writeString(GROUP_ID);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Used both by Android when a Param is unparcelled directly and by OUTDATA's
             * createTypedArrayList.
             */
            public static final Creator<Param> CREATOR = new Creator<Param>() {
                @Override
                public Param createFromParcel(Parcel in) {
                    return new Param(in);
                }

                @Override
                public Param[] newArray(int size) {
                    return new Param[size];
                }
            };

            /**
             * The getters and setters below store and return raw values with no checks or
             * conversion.
             */
            public String getAddressId() {
                return AddressId;
            }

            public void setAddressId(String ADDRESS_ID) {
                this.AddressId = ADDRESS_ID;
            }

            public String getAddressName() {
                return AddressName;
            }

            public void setAddressName(String ADDRESSNAME) {
                this.AddressName = ADDRESSNAME;
            }

            public String getAreaCode() {
                return AreaCode;
            }

            public void setAreaCode(String AREA_CODE) {
                this.AreaCode = AREA_CODE;
            }

            public String getAreaName() {
                return AreaName;
            }

            public void setAreaName(String AREA_NAME) {
                this.AreaName = AREA_NAME;
            }

            public String getEnterType() {
                return EnterType;
            }

            public void setEnterType(String ENTER_TYPE) {
                this.EnterType = ENTER_TYPE;
            }

            public String getBandWidth() {
                return BandWidth;
            }

            public void setBandWidth(String BANDWIDTH) {
                this.BandWidth = BANDWIDTH;
            }

            public String getNetAttr() {
                return NetAttr;
            }

            public void setNetAttr(String NET_ATTR) {
                this.NetAttr = NET_ATTR;
            }

            public String getWorkFlag() {
                return WorkFlag;
            }

            public void setWorkFlag(String WORKFLAG) {
                this.WorkFlag = WORKFLAG;
            }

            public String getAreaAddress() {
                return AreaAddress;
            }

            public void setAreaAddress(String AREA_ADDRESS) {
                this.AreaAddress = AREA_ADDRESS;
            }

            public String getVillageName() {
                return VillageName;
            }

            public void setVillageName(String VILLAGE_NAME) {
                this.VillageName = VILLAGE_NAME;
            }

            public String getStreetName() {
                return StreetName;
            }

            public void setStreetName(String STREET_NAME) {
                this.StreetName = STREET_NAME;
            }

            /**
             * Returns 0 when no port count was ever set, which looks the same as a real count of
             * zero.
             */
            public int getRestPortNum() {
                return RestPortNum;
            }

            public void setRestPortNum(int RESTPORTNUM) {
                this.RestPortNum = RESTPORTNUM;
            }

            public String getDistrictCode() {
                return DistrictCode;
            }

            public void setDistrictCode(String DISTRICT_CODE) {
                this.DistrictCode = DISTRICT_CODE;
            }

            /**
             * Like every String getter here, this returns null when the value was never set.
             */
            public String getGD_ADDRESSID() {
                return GD_ADDRESSID;
            }

            public void setGD_ADDRESSID(String GD_ADDRESSID) {
                this.GD_ADDRESSID = GD_ADDRESSID;
            }

            public String getJDName() {
                return JDName;
            }

            public void setJDName(String JD_NAME) {
                this.JDName = JD_NAME;
            }

            /**
             * GROUP_ID is the last value parcelled; a field added after it in writeToParcel must
             * also be read after it in the parcel constructor.
             */
            public String getGROUP_ID() {
                return GROUP_ID;
            }

            public void setGROUP_ID(String GROUP_ID) {
                this.GROUP_ID = GROUP_ID;
            }
        }
    }
}
