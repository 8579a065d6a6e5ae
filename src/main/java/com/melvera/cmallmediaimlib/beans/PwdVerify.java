/*
 * Bundles an EMMessage with a JSON string in one Serializable object. Unlike the other beans here,
 * its getters return fields as stored, so either may be null, and its setters return nothing.
 */
package com.melvera.cmallmediaimlib.beans;

import com.melvera.coreim.chat.EMMessage;

import java.io.Serializable;

public class PwdVerify implements Serializable {

    private EMMessage emMessage;
    private String jsonObject;


    public EMMessage getEmMessage() {
        return emMessage;
    }

    public void setEmMessage(EMMessage emMessage) {
        this.emMessage = emMessage;
    }

    public String getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(String jsonObject) {
        this.jsonObject = jsonObject;
    }

    public PwdVerify(EMMessage emMessage, String jsonObject) {
        this.emMessage = emMessage;
        this.jsonObject = jsonObject;
    }

}
