// Stand-in for the WeCom (WeWork) SDK (not served by any registry here): a link share.
package com.tencent.wework.api.model;

public class WWMediaLink extends BaseMessage {
    public String thumbUrl;
    public String webpageUrl;
    public String title;
    public String description;
}
