/*
 * Plain bean pairing a card type and its name with a fee; fee is a double, starts at 0.0 and is
 * returned exactly as set, with no rounding.
 */
package com.elnevel.sell.data.model;

public class ReplaceCardFee {
    private String freeCardType;
    private String freeCardName;
    private double fee;

    public String getFreeCardType() {
        return freeCardType;
    }

    public void setFreeCardType(String freeCardType) {
        this.freeCardType = freeCardType;
    }

    public String getFreeCardName() {
        return freeCardName;
    }

    public void setFreeCardName(String freeCardName) {
        this.freeCardName = freeCardName;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }
}
