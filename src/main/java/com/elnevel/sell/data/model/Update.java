package com.elnevel.sell.data.model;

import android.os.Parcel;

/**
 * 版本更新信息，与 {@link com.lorritia.core.data.dao.Update} 同一份数据，另加取值方法。
 */
public class Update extends com.lorritia.core.data.dao.Update {

    protected Update(Parcel in) {
        super(in);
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

    public String getAppName() {
        return appName;
    }

    public String getDescription() {
        return description;
    }

    public int getVersion() {
        return version;
    }

    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public int getStatus() {
        return status;
    }

    public String getDownloadPath() {
        return downloadPath;
    }
}
