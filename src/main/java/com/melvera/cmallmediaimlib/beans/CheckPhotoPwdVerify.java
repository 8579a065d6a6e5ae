/*
 * Serializable wrapper for one result string; getResult turns a null result into an empty string.
 */
package com.melvera.cmallmediaimlib.beans;

import java.io.Serializable;

public class CheckPhotoPwdVerify implements Serializable {

    private String result;

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public CheckPhotoPwdVerify(String result) {
        this.result = result;
    }
}
