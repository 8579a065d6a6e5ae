package com.elnevel.sell.data.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 身份证读取结果。
 */
public class IDCard {

    /**
     * 一张身份证的信息：读卡器读出的文字项、头像和头像保存路径。可放进 Intent/Bundle 传递。
     */
    public static class Result implements Parcelable {
        private String name;
        private String gender;
        private String national;
        private String birthday;
        private String address;
        private String indentityCard;
        private String issued;
        private String termOfValidity;
        private Bitmap header;
        private String headerPath;

        public Result() {
        }

        protected Result(Parcel in) {
            name = in.readString();
            gender = in.readString();
            national = in.readString();
            birthday = in.readString();
            address = in.readString();
            indentityCard = in.readString();
            issued = in.readString();
            termOfValidity = in.readString();
            header = in.readParcelable(Bitmap.class.getClassLoader());
            headerPath = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(gender);
            dest.writeString(national);
            dest.writeString(birthday);
            dest.writeString(address);
            dest.writeString(indentityCard);
            dest.writeString(issued);
            dest.writeString(termOfValidity);
            dest.writeParcelable(header, flags);
            dest.writeString(headerPath);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                return new Result(in);
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getNational() {
            return national;
        }

        public void setNational(String national) {
            this.national = national;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIndentityCard() {
            return indentityCard;
        }

        public void setIndentityCard(String indentityCard) {
            this.indentityCard = indentityCard;
        }

        public String getIssued() {
            return issued;
        }

        public void setIssued(String issued) {
            this.issued = issued;
        }

        public String getTermOfValidity() {
            return termOfValidity;
        }

        public void setTermOfValidity(String termOfValidity) {
            this.termOfValidity = termOfValidity;
        }

        public Bitmap getHeader() {
            return header;
        }

        public void setHeader(Bitmap header) {
            this.header = header;
        }

        public String getHeaderPath() {
            return headerPath;
        }

        public void setHeaderPath(String headerPath) {
            this.headerPath = headerPath;
        }
    }
}
