/*
 * Writes a card type as the int extra "cardType" on the Intent held by BaseIntent.
 */
package com.renletro.storage;

import android.content.Intent;

public class CardTypeIntent extends BaseIntent {

	public CardTypeIntent(Intent i) {
		super(i);
	}

	public void setCardType(int cardType) {
		intent.putExtra("cardType", cardType);
	}
}
