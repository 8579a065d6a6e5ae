/*
 * Carries one module's id, its name and three counts, and implements Parcelable so it can be
 * passed between Android components. writeToParcel writes the five fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * must be changed together. The only constructor takes a Parcel.
 */
package com.lorritia.core.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class AllData implements Parcelable {
    private int module_id;
    private String module_name;
    private int curDayDataCount;

    private int curMonthDataCount;

    private int curMonthJifenSum;

    /**
     * Reads int, string, int, int, int; a Parcel carries no field names, so changing the order or
     * a type here misreads every field after it.
     */
    protected AllData(Parcel in) {
        module_id = in.readInt();
        module_name = in.readString();
        curDayDataCount = in.readInt();
        curMonthDataCount = in.readInt();
        curMonthJifenSum = in.readInt();
    }

    /**
     * Android rebuilds parcelled objects through this static field, so without it an AllData could
     * not be read back out of a Parcel.
     */
    public static final Creator<AllData> CREATOR = new Creator<AllData>() {
        @Override
        public AllData createFromParcel(Parcel in) {
            return new AllData(in);
        }

        @Override
        public AllData[] newArray(int size) {
            return new AllData[size];
        }
    };

    public int getModule_id() {
        return module_id;
    }

    public void setModule_id(int module_id) {
        this.module_id = module_id;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public int getCurDayDataCount() {
        return curDayDataCount;
    }

    public void setCurDayDataCount(int curDayDataCount) {
        this.curDayDataCount = curDayDataCount;
    }

    public int getCurMonthDataCount() {
        return curMonthDataCount;
    }

    public void setCurMonthDataCount(int curMonthDataCount) {
        this.curMonthDataCount = curMonthDataCount;
    }

    public int getCurMonthJifenSum() {
        return curMonthJifenSum;
    }

    public void setCurMonthJifenSum(int curMonthJifenSum) {
        this.curMonthJifenSum = curMonthJifenSum;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(module_id);
        dest.writeString(module_name);
        dest.writeInt(curDayDataCount);
        dest.writeInt(curMonthDataCount);
        dest.writeInt(curMonthJifenSum);
    }
}
