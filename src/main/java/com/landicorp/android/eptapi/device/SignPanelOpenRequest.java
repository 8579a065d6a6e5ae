/*
 * Asks the service to open the panel named by its device name, sent as GBK bytes.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.StringUtil;

public class SignPanelOpenRequest extends SignPanel.RemoteInvoker{
	private final SignPanel signPanel;
	public SignPanelOpenRequest(final SignPanel signPanel){
		signPanel.super();
		this.signPanel = signPanel;
	}
	
	@Override
    public void writeParams(Parcel param) {
		param.writeByteArray(StringUtil.getGBK(signPanel.deviceName));
    }
}
