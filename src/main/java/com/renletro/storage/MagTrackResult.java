package com.renletro.storage;

import android.content.Intent;

/**
 * Magnetic stripe read result, kept as extras on the wrapped Intent.
 */
public class MagTrackResult extends BaseIntent {

    public MagTrackResult(Intent intent) {
        super(intent);
    }

    public void setCardNo(String cardNo) { intent.putExtra("cardNo", cardNo); }
    public String getCardNo() { return intent.getStringExtra("cardNo"); }
    public void setMaskedCardNo(String masked) { intent.putExtra("maskedCardNo", masked); }
    public void setExpiryDate(String date) { intent.putExtra("expiredDate", date); }
    public void setServiceCode(String code) { intent.putExtra("serviceCode", code); }
    public void setTrack2(String track) { intent.putExtra("track2", track); }
    public void setTrack3(String track) { intent.putExtra("track3", track); }
    public void setTrackFlags(boolean[] flags) { intent.putExtra("trackFlags", flags); }
    public void setTrackValues(String[] values) { intent.putExtra("trackValues", values); }
}
