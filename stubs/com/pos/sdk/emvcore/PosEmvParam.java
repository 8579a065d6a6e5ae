// Stand-in for the POS terminal SDK com.pos.sdk (not served by any registry here): the terminal parameters the EMV kernel keeps.
package com.pos.sdk.emvcore;

import java.util.Arrays;

public class PosEmvParam {
    public byte[] MerchName = new byte[256];

    PosEmvParam copy() {
        PosEmvParam p = new PosEmvParam();
        p.MerchName = Arrays.copyOf(MerchName, MerchName.length);
        return p;
    }

    @Override public String toString() {
        int n = 0;
        while (n < MerchName.length && MerchName[n] != 0) n++;
        return "PosEmvParam{MerchName=" + new String(MerchName, 0, n) + "}";
    }
}
