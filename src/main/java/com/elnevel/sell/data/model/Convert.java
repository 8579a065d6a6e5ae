/*
 * Holds one string, rawStr, with a getter and a setter. No conversion happens here.
 */
package com.elnevel.sell.data.model;

public class Convert {

    private String rawStr;

    public String getRawStr() {
        return rawStr;
    }

    public void setRawStr(String rawStr) {
        this.rawStr = rawStr;
    }
}
