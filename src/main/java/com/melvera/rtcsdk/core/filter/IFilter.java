/*
 * Contract for a filter that takes versioned pushes, sync results and version queries and decides
 * what reaches delivery; destroy releases it.
 */
package com.melvera.rtcsdk.core.filter;

public interface IFilter {

    void setServerMsgVersion(int version, int msgId);

    void notifyReceived();

    void onReceive(int msgId, String msg, int version);

    void onSyncMessageResult(int versionFrom, String result);

    int onReportMessageVersion();

    void destroy();

    void onReceiveNoVersionMessage(String msg);
}
