/*
 * Keeps transaction flags in the private "tran_file" preferences through a single editor made in
 * the constructor. Each setter commits at once, and isTradeWayBtn reads false until a value is
 * stored.
 */
package com.renletro.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class TranConfig {
	public SharedPreferences preferences;
	public SharedPreferences.Editor editor;
	public Context context;

	public TranConfig(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("tran_file",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public void setReverseFlag(String value) {
		editor.putString("ReverseFlag", value);
		editor.commit();
	}

	public void setTradeWayBtn(boolean value) {
		editor.putBoolean("tradeWayBtn", value);
		editor.commit();
	}

	public boolean isTradeWayBtn() {
		return preferences.getBoolean("tradeWayBtn", false);
	}
}
