package com.renletro.reader2;

import org.json.JSONObject;

/**
 * What the authorization server needs to know about a read, and where its answer is kept.
 * {@link ReaderConfig} is the implementation.
 */
public interface AuthRequest {

    String getTag();

    int getMode();

    String getAddress();

    String getPassword();

    String getRegion();

    String getChannel();

    String getTerminalId();

    String getOperator();

    String getSignature();

    String getNonce();

    String getPhone();

    String getUserId();

    String getCardNumber();

    String getSessionKey();

    String getSdkVersion();

    String getDeviceName();

    void setDeviceName(String name);

    JSONObject getExtraInfo();

    JSONObject getResponseJson();

    Object setJson(JSONObject json);

    void setSessionCode(String code);

    void setPinHash(String pinHash);

    boolean isAutoRetry();

    void clearPreferredServers();

    Object addPreferredServer(ServerInfo server);

    String getAppId();

    String getSerialNumber();

    String getReaderModel();

    String getCardType();

    /** The access id is the app id the reader vendor issued. */
    default String getAccessId() {
        return getAppId();
    }

    default String getReaderSerial() {
        return getSerialNumber();
    }

    default String getModelName() {
        return getReaderModel();
    }

    /** The reader code is the card type the reader reports. */
    default String getReaderCode() {
        return getCardType();
    }
}
