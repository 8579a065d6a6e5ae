/*
 * Stores terminal settings in the private "term_file" preferences, using one editor created in the
 * constructor and committing after each write. setMerchantName also pushes the name into the EMV
 * kernel's terminal parameters before saving it.
 */
package com.renletro.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.pos.sdk.emvcore.PosEmvParam;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class TermConfig {
	public SharedPreferences preferences;
	public SharedPreferences.Editor editor;
	public Context context;

	public TermConfig(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("term_file",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public String getIdleTimeoutSec() {
		// The idle timeout is kept as a string and defaults to "30" when it was never set.
		return preferences.getString("IdleTimeoutSec", "30");
	}

	public void setMerchantId(String value) {
		editor.putString("MerchantID", value);
		editor.commit();
	}

	public String getMerchantName() {
		return preferences.getString("MerchantName", "");
	}

	public void setMerchantName(String value) {
		// 同步设置到emv内核
		PosEmvCoreManager ctx = PosEmvCoreManager.getDefault();
		// The environment is initialised before the terminal parameters are read. Writing back the
		// fetched parameter object keeps every other parameter as it was.
		ctx.EmvEnvInit();
		
		PosEmvParam param = ctx.EmvGetTermPara();
		byte[] name_ = null;
		try {
			name_ = value.getBytes("gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Zeroing the field first means a shorter new name leaves none of the old bytes behind.
		// For example, a 6-byte name fills bytes 0 to 5 and the rest stay zero.
		Arrays.fill(param.MerchName, (byte) 0);
		System.arraycopy(name_, 0, param.MerchName, 0, name_.length);
		ctx.EmvSetTermPara(param);
		
		// 存储到posapp
		editor.putString("MerchantName", value);
		editor.commit();
	}

	public void setTermId(String value) {
		editor.putString("termId", value);
		editor.commit();
	}
}
