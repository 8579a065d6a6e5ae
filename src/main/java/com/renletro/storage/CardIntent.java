/*
 * Exposes card data as named string extras on the Intent inherited from BaseIntent. Setters write
 * straight into that Intent, and getters return null for a key that was never set.
 */
package com.renletro.storage;

import android.content.Intent;

public class CardIntent extends BaseIntent {

	public CardIntent(Intent i) {
		super(i);
	}

	public void setIcData(String s) {
		intent.putExtra("icData", s);
	}

	public String getExpiredDate() {
		return intent.getStringExtra("expiredDate");
	}

	public void setCardSeqNum(String s) {
		intent.putExtra("cardSeqNum", s);
	}

	public String getMaskedPAN() {
		return intent.getStringExtra("maskedPAN");
	}

	public void setExpiredDate(String s) {
		intent.putExtra("expiredDate", s);
	}

	public String getPAN() {
		return intent.getStringExtra("PAN");
	}

	public void setMaskedPAN(String s) {
		intent.putExtra("maskedPAN", s);
	}

	public void setPAN(String s) {
		intent.putExtra("PAN", s);
	}

	public void setTrack2(String s) {
		intent.putExtra("track2", s);
	}
}
