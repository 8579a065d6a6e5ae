/*
 * Outgoing message description: text, recipient, type, an IMExt extension object and whether the
 * target is a chat room. String getters turn null into an empty string, but getExt returns
 * whatever was set, possibly null. roomType defaults to false. Setters return this so a message
 * can be built in one chain.
 */
package com.melvera.cmallmediaimlib.beans;

import java.io.Serializable;

/**
 * Description 发送消息二次封装
 */
public class IMMessage implements Serializable {

    private String msg;
    private String to;

    private IMExt ext;

    private String type;

    /**
     * 是否是聊天室
     */
    private boolean roomType;

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public IMMessage setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getTo() {
        return to == null ? "" : to;
    }

    public IMMessage setTo(String to) {
        this.to = to;
        return this;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public IMMessage setType(String type) {
        this.type = type;
        return this;
    }

    public boolean isRoomType() {
        return roomType;
    }

    public IMMessage setRoomType(boolean roomType) {
        this.roomType = roomType;
        return this;
    }

    public IMExt getExt() {
        return ext;
    }

    public IMMessage setExt(IMExt ext) {
        this.ext = ext;
        return this;
    }
}
