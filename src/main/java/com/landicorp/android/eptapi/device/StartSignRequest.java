/*
 * Starts a signature by sending the device name, the prompt text and the timeout. It is sent
 * through requestWithListener, so the outcome arrives at the listener.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.StringUtil;

public class StartSignRequest extends SignPanel.RemoteInvoker{
	private final SignPanel signPanel;
	public StartSignRequest(final SignPanel signPanel,final String text,final int mode){
		signPanel.super();
		this.signPanel = signPanel;
		this.text = text;
		this.mode = mode;
	}
	private final String text;
	private final int mode;
	@Override
    public void writeParams(Parcel param) {
		param.writeByteArray(StringUtil.getGBK(signPanel.deviceName));
		param.writeByteArray(StringUtil.getGBK(text));
		// Negative timeouts are clamped to 0, e.g. -5 is sent as 0, which SignPanel documents as
		// no time limit.
		param.writeInt((mode < 0 ? 0 : mode));
    }
}
