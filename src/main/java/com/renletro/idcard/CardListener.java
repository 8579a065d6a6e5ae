/*
 * Single-method callback that IdCardReader2.notifyListener invokes whenever a listener is set.
 */
package com.renletro.idcard;

public interface CardListener {
	public void onFinished();
}
