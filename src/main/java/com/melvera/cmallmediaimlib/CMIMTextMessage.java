/*
 * Holds one text message body in a public, mutable field.
 */
package com.melvera.cmallmediaimlib;

public class CMIMTextMessage {

    public String text;

    public CMIMTextMessage(String text) {
        this.text = text;
    }
}
