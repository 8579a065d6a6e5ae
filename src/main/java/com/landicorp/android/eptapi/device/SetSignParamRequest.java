/*
 * Writes one signature setting: the device name, the one-based command code and the value. It
 * expects no reply data beyond the status that invoke checks.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.StringUtil;

public class SetSignParamRequest extends SignPanel.RemoteInvoker{
	private final SignPanel signPanel;
	public SetSignParamRequest(final SignPanel signPanel,final SignPanel.SignCmd cmd,final int value){
		signPanel.super();
		this.signPanel = signPanel;
		this.cmd = cmd;
		this.value = value;
	}
	private final SignPanel.SignCmd cmd;
	private final int value;
	@Override
    public void writeParams(Parcel param) {
		param.writeByteArray(StringUtil.getGBK(signPanel.deviceName));
		// Same one-based mapping as the read request, e.g. LANGUAGE (ordinal 1) goes out as 2.
		param.writeInt((cmd.ordinal()+1)) ;
        param.writeInt(value);
    }
}
