/*
 * Holds three values, two strings and an int return code, each with a getter and a setter.
 */
package com.elnevel.sell.data.model;

public class Lannevex {

    private String BLACK_CARDSN; // 终端cardSN号

    private String MAC; // 终端mac地址

    /**
     * An unset code also reads as 0, the same as the success value, so 0 alone does not prove that
     * a reply was received.
     */
    private int RETURN_CODE;  //   交易返回 0 成功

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
