/*
 * Holds a numeric return code and two strings, MAC and BLACK_CARDSN, behind plain getters and
 * setters. RETURN_CODE reads 0 until it is set.
 */
package com.lorritia.core.data.dao;

public class Lannevex {

    private int RETURN_CODE;
    private String MAC;
    private String BLACK_CARDSN;

    public String getBLACK_CARDSN() {
        return BLACK_CARDSN;
    }

    public void setBLACK_CARDSN(String BLACK_CARDSN) {
        this.BLACK_CARDSN = BLACK_CARDSN;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public int getRETURN_CODE() {
        return RETURN_CODE;
    }

    public void setRETURN_CODE(int RETURN_CODE) {
        this.RETURN_CODE = RETURN_CODE;
    }
}
