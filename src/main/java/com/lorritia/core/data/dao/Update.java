/*
 * Describes an app update record, with file name, download path, size, version number, force flag,
 * status, md5 and an optional link, and copies it across an Android Parcel. Its only constructor
 * takes a Parcel, so instances here come from CREATOR.
 */
package com.lorritia.core.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class Update implements Parcelable {
    /**
     * 更新类型
     */
    public int Type;
    /**
     * 更新文件名
     */
    public String fileName;
    public String downloadPath;
    public String fileSize;
    public String appName;
    public String description;
    // int 类型的版本号
    public int version;
    /**
     * isForceUpdate and status are ints, not booleans, and this class gives them no meaning.
     */
    public int isForceUpdate;
    public int status;
    public String md5;
    /**
     * 活动链接
     */
    public String linkUrl;
    /**
     * 链接文字
     */
    public String linkTxt;

    /**
     * Reads Type first and linkTxt last, matching writeToParcel. The three int fields sit at fixed
     * slots between the strings, so reordering either method breaks every later read.
     */
    protected Update(Parcel in) {
        Type = in.readInt();
        fileName = in.readString();
        downloadPath = in.readString();
        fileSize = in.readString();
        appName = in.readString();
        description = in.readString();
        version = in.readInt();
        isForceUpdate = in.readInt();
        status = in.readInt();
        md5 = in.readString();
        linkUrl = in.readString();
        linkTxt = in.readString();
    }

    /**
     * flags goes unused since every field is an int or a String.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Type);
        dest.writeString(fileName);
        dest.writeString(downloadPath);
        dest.writeString(fileSize);
        dest.writeString(appName);
        dest.writeString(description);
        dest.writeInt(version);
        dest.writeInt(isForceUpdate);
        dest.writeInt(status);
        dest.writeString(md5);
        dest.writeString(linkUrl);
        dest.writeString(linkTxt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Update> CREATOR = new Creator<Update>() {
        @Override
        public Update createFromParcel(Parcel in) {
            return new Update(in);
        }

        @Override
        public Update[] newArray(int size) {
            return new Update[size];
        }
    };
}
