// Stand-in for the WeCom (WeWork) SDK (not served by any registry here): a message handed to WeCom.
package com.tencent.wework.api.model;

public abstract class BaseMessage {
    public String appPkg;
    public String appName;
    public String appId;
    public String agentId;
}
