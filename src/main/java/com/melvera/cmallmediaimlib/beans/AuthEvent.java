/*
 * Pairs a received EMMessage with its raw JSON payload and an event-detail string in one
 * Serializable object. Both string getters return an empty string instead of null, while
 * getEmMessage may return null. Setters return this so calls chain, e.g.
 * event.setJson(a).setEventDetail(b).
 */
package com.melvera.cmallmediaimlib.beans;

import com.melvera.coreim.chat.EMMessage;

import java.io.Serializable;

/**
 * Description  认证类型透传
 */
public class AuthEvent implements Serializable {

    //EMMessage: 透传消息
    private EMMessage emMessage;
    private String json;  //透传内容
    private String eventDetail; //认证事件详情

    public AuthEvent(EMMessage emMessage, String json, String eventDetail) {
        this.emMessage = emMessage;
        this.json = json;
        this.eventDetail = eventDetail;
    }

    public String getEventDetail() {
        return eventDetail == null ? "" : eventDetail;
    }

    public AuthEvent setEventDetail(String eventDetail) {
        this.eventDetail = eventDetail;
        return this;
    }

    public EMMessage getEmMessage() {
        return emMessage;
    }

    public AuthEvent setEmMessage(EMMessage emMessage) {
        this.emMessage = emMessage;
        return this;
    }

    public String getJson() {
        return json == null ? "" : json;
    }

    public AuthEvent setJson(String json) {
        this.json = json;
        return this;
    }
}
