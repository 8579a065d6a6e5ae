// Stand-in for the POS terminal SDK com.pos.sdk (not served by any registry here): the terminal parameters the EMV kernel keeps.
package com.pos.sdk.emvcore;

import java.util.Arrays;

public class PosEmvParam {
    public byte[] MerchName = new byte[256];
    public byte[] MerchId = new byte[15];
    public byte[] TermId = new byte[8];
    public byte[] CountryCode = new byte[2];
    public byte[] TransCurrCode = new byte[2];

    PosEmvParam copy() {
        PosEmvParam p = new PosEmvParam();
        p.MerchName = Arrays.copyOf(MerchName, MerchName.length);
        p.MerchId = Arrays.copyOf(MerchId, MerchId.length);
        p.TermId = Arrays.copyOf(TermId, TermId.length);
        p.CountryCode = Arrays.copyOf(CountryCode, CountryCode.length);
        p.TransCurrCode = Arrays.copyOf(TransCurrCode, TransCurrCode.length);
        return p;
    }

    @Override public String toString() {
        int n = 0;
        while (n < MerchName.length && MerchName[n] != 0) n++;
        return "PosEmvParam{MerchName=" + new String(MerchName, 0, n) + "}";
    }
}
