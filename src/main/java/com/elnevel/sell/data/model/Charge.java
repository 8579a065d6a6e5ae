/*
 * Holds one string, fxStr, with a getter and a setter.
 */
package com.elnevel.sell.data.model;

public class Charge {

    private String fxStr;

    public String getFxStr() {
        return fxStr;
    }

    public void setFxStr(String fxStr) {
        this.fxStr = fxStr;
    }
}
