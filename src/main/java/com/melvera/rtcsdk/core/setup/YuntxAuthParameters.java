/*
 * Carries the credentials and login options that UserAgent.create copies into the account's
 * configuration, and can be passed between Android components as a Parcel. create builds one from
 * a non-empty user id, validate checks the required fields, and reset returns it to the default
 * mode and type. Fields are read back from a Parcel in the same order writeToParcel emits them.
 */
package com.melvera.rtcsdk.core.setup;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECInitParams;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;

/**
 * SDK服务配置参数
 */
public class YuntxAuthParameters implements Parcelable {
    private static final String TAG = ECLogger.getLogger(YuntxAuthParameters.class);
    /**
     * 用户UserId
     */
    private String userId;
    /**
     * 应用AppKey
     */
    private String appKey;
    /**
     * 用户连接的认证Token
     */
    private String connectAuthToken;

    /**
     * 鉴权时间戳
     */
    private String timestamp;

    /**
     * 认证方式
     */
    private int mAuthType;
    /**
     * 登陆模式
     */
    private int mAuthMode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getConnectAuthToken() {
        return connectAuthToken;
    }

    public void setConnectAuthToken(String connectAuthToken) {
        this.connectAuthToken = connectAuthToken;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getAuthMode() {
        return mAuthMode;
    }

    public void setAuthMode(int mAuthMode) {
        this.mAuthMode = mAuthMode;
    }

    public int getAuthType() {
        return mAuthType;
    }

    public void setAuthType(int mAuthType) {
        this.mAuthType = mAuthType;
    }

    /**
     * 创建鉴权参数信息
     *
     * @param userId 用户
     */
    public static YuntxAuthParameters create(String userId) {
        // A null or empty user id throws IllegalArgumentException. The other fields stay unset for
        // the caller to fill in.
        if (ECSDKUtils.isNullOrNil(userId)) {
            throw new IllegalArgumentException("Auth parameters error userid null.");

        }
        YuntxAuthParameters params = new YuntxAuthParameters();
        params.setUserId(userId);
        return params;
    }

    /**
     * 参数校验
     *
     * @return boolean
     */
    public boolean validate() {
        // Requires a non-empty user id that passes isValidNormalAccount, a non-empty app key and a
        // non-empty token. Timestamp, mode and type are not checked. Each failure is logged before
        // returning false.
        String userId = getUserId();
        if (ECSDKUtils.isNullOrNil(userId) || ECSDKUtils.isNullOrNil(getAppKey())) {
            ECLogger.d(TAG, "validate fail , userId %s , appKey %s ", userId, getAppKey());
            return false;
        } else if (!ECSDKUtils.isValidNormalAccount(userId)) {
            ECLogger.e(TAG, "validate fail , account contains illegal characters");
            return false;
        }
        if (ECSDKUtils.isNullOrNil(getConnectAuthToken())) {
            ECLogger.e(TAG, "validate fail , connect auth token null");
            return false;
        }

        return true;
    }

    public void reset() {
        // Restores the AUTO mode and NORMAL_AUTH type values as defaults, while the strings go
        // back to null.
        mAuthMode = ECInitParams.LoginMode.AUTO.getModeValue();
        mAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH.getAuthTypeValue();
        timestamp = null;
        connectAuthToken = null;
        userId = null;
        appKey = null;
        ECLogger.d(TAG, "YuntxAuthParameters reset");
    }

    protected YuntxAuthParameters() {
    }

    protected YuntxAuthParameters(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        // The order must match writeToParcel exactly: four strings, then mode, then type. Swapping
        // any pair would mix up fields when the object is rebuilt from the Parcel.
        userId = in.readString();
        appKey = in.readString();
        connectAuthToken = in.readString();
        timestamp = in.readString();
        mAuthMode = in.readInt();
        mAuthType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(appKey);
        dest.writeString(connectAuthToken);
        dest.writeString(timestamp);
        dest.writeInt(mAuthMode);
        dest.writeInt(mAuthType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected Parcel constructor.
     */
    public static final Creator<YuntxAuthParameters> CREATOR = new Creator<YuntxAuthParameters>() {
        @Override
        public YuntxAuthParameters createFromParcel(Parcel in) {
            return new YuntxAuthParameters(in);
        }

        @Override
        public YuntxAuthParameters[] newArray(int size) {
            return new YuntxAuthParameters[size];
        }
    };

}
