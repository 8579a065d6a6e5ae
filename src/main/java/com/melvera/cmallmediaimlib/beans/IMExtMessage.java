/*
 * Message descriptor with a type, a result code and optional content. The constructor sets only
 * the first two, so content stays null until setContent is called. All getters return an empty
 * string for null, and setters return this for chaining.
 */
package com.melvera.cmallmediaimlib.beans;

import java.io.Serializable;

/**
 * Description  二次封装
 */
public class IMExtMessage implements Serializable {
    private String msgType;
    private String resultCode;
    private String content;

    public IMExtMessage(String msgType, String resultCode) {
        this.msgType = msgType;
        this.resultCode = resultCode;
    }

    public String getMsgType() {
        return msgType == null ? "" : msgType;
    }

    public IMExtMessage setMsgType(String msgType) {
        this.msgType = msgType;
        return this;
    }

    public String getResultCode() {
        return resultCode == null ? "" : resultCode;
    }

    public IMExtMessage setResultCode(String resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public IMExtMessage setContent(String content) {
        this.content = content;
        return this;
    }
}
