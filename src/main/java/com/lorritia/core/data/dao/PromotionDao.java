/*
 * Model for the promotion popup. It has one home-page entry, a list of promotion entries and a
 * show flag, all passed as one Parcelable. The home page is written with its class name, the list
 * as typed parcelables and the Integer flag behind a presence byte. HomePage and PromotionList
 * share the same ten fields in the same parcel order; PromotionList adds a linkage-mode byte and a
 * cancel check.
 */
package com.lorritia.core.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorritia.core.helper.InputHelper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *    desc   : 活动弹窗
 */
public class PromotionDao implements Parcelable {

    public HomePage homePage;
    public List<PromotionList> promotionList;

    /**
     * Written as a marker byte, 0 for null and 1 for a value, followed by the int when a value is
     * present.
     */
    private final Integer isShow;

    protected PromotionDao(Parcel in) {
        // The class loader of HomePage is needed because writeParcelable stores the class name
        // that is resolved here.
        homePage = in.readParcelable(HomePage.class.getClassLoader());
        promotionList = in.createTypedArrayList(PromotionList.CREATOR);
        if (in.readByte() == 0) {
            isShow = null;
        } else {
            isShow = in.readInt();
        }
    }

    public static final Creator<PromotionDao> CREATOR = new Creator<PromotionDao>() {
        @Override
        public PromotionDao createFromParcel(Parcel in) {
            return new PromotionDao(in);
        }

        @Override
        public PromotionDao[] newArray(int size) {
            return new PromotionDao[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: home page, then the typed list, then the
        // show marker and value.
        dest.writeParcelable(homePage, flags);
        dest.writeTypedList(promotionList);
        if (isShow == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isShow);
        }
    }

    /**
     * Returns true only when the stored value is 0. For example, isShow = 1 gives false.
     */
    public boolean isShow() {
        return isShow == 0;
    }

    /**
     * Only the parcel constructor sets fields, so values come from Gson or from a parcel.
     */
    public static class HomePage  implements Parcelable {
        @SerializedName("new_img")
        public String img;
        public String last_modify_time;
        public String url;
        public String module_id;
        public int jump_type;
        public String questionnaire_id;
        /**
         * Final and private, with no getter in this class. Unlike PromotionList, HomePage offers
         * no cancel check.
         */
        private final String is_can_cancel;
        public String id;
        public String explain_text;
        public String frequent;

        protected HomePage(Parcel in) {
            img = in.readString();
            last_modify_time = in.readString();
            url = in.readString();
            module_id = in.readString();
            jump_type = in.readInt();
            questionnaire_id = in.readString();
            is_can_cancel = in.readString();
            id = in.readString();
            explain_text = in.readString();
            frequent = in.readString();
        }

        public static final Creator<HomePage> CREATOR = new Creator<HomePage>() {
            @Override
            public HomePage createFromParcel(Parcel in) {
                return new HomePage(in);
            }

            @Override
            public HomePage[] newArray(int size) {
                return new HomePage[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(img);
            dest.writeString(last_modify_time);
            dest.writeString(url);
            dest.writeString(module_id);
            dest.writeInt(jump_type);
            dest.writeString(questionnaire_id);
            dest.writeString(is_can_cancel);
            dest.writeString(id);
            dest.writeString(explain_text);
            dest.writeString(frequent);
        }
    }

    /**
     * Same layout as HomePage, plus a boolean parcelled as one byte after the shared fields.
     */
    public static class PromotionList  implements Parcelable {
        @SerializedName("new_img")
        public String img;
        public String last_modify_time;
        public String url;
        public String module_id;
        public int jump_type;
        public String questionnaire_id;
        private final String is_can_cancel;
        public String id;
        public String explain_text;
        public String frequent;
        /**
         * Gson maps the JSON key linkageMode onto this boolean.
         */
        @SerializedName("linkageMode")
        public boolean mode;

        protected PromotionList(Parcel in) {
            img = in.readString();
            last_modify_time = in.readString();
            url = in.readString();
            module_id = in.readString();
            jump_type = in.readInt();
            questionnaire_id = in.readString();
            is_can_cancel = in.readString();
            id = in.readString();
            explain_text = in.readString();
            frequent = in.readString();
            // The byte written last in writeToParcel, read back as true for any non-zero value.
            mode = in.readByte() != 0;
        }

        public static final Creator<PromotionList> CREATOR = new Creator<PromotionList>() {
            @Override
            public PromotionList createFromParcel(Parcel in) {
                return new PromotionList(in);
            }

            @Override
            public PromotionList[] newArray(int size) {
                return new PromotionList[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(img);
            dest.writeString(last_modify_time);
            dest.writeString(url);
            dest.writeString(module_id);
            dest.writeInt(jump_type);
            dest.writeString(questionnaire_id);
            dest.writeString(is_can_cancel);
            dest.writeString(id);
            dest.writeString(explain_text);
            dest.writeString(frequent);
            dest.writeByte((byte) (mode ? 1 : 0));
        }

        /**
         * Compares the raw string with "1" through InputHelper.equals. For example, "0" gives
         * false.
         */
        public boolean isCanCancel() {
            return InputHelper.equals("1", is_can_cancel);
        }
    }



}
