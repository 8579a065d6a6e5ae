/*
 * Wraps one string, rawStr, behind a getter and setter, with no encoding logic.
 */
package com.lorritia.core.data.dao;

public class Encode {
    public String getRawStr() {
        return rawStr;
    }

    public void setRawStr(String rawStr) {
        this.rawStr = rawStr;
    }

    private String rawStr;
}
