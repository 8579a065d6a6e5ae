/*
 * Summary of five values, a module id, a module name and three counts, that can be passed between
 * components as a Parcelable.
 */
package com.elnevel.sell.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AllData implements Parcelable {

    private int module_id;
    private String module_name;
    private int curDayDataCount;
    private int curMonthDataCount;
    private int curMonthJifenSum;

    /**
     * Reads in the order writeToParcel writes: int, string, int, int, int. Changing either side
     * alone corrupts every later field.
     */
    protected AllData(Parcel in) {
        module_id = in.readInt();
        module_name = in.readString();
        curDayDataCount = in.readInt();
        curMonthDataCount = in.readInt();
        curMonthJifenSum = in.readInt();
    }

    /**
     * Lets Android recreate single instances and arrays of this class when unparcelling.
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

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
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
}
