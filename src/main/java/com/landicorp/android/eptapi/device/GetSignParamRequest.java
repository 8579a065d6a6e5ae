/*
 * Reads one signature setting from the panel. It sends the device name and the command code, and
 * on success stores the int the reply returns.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.IntegerBuffer;
import com.landicorp.android.eptapi.utils.StringUtil;

public class GetSignParamRequest extends SignPanel.RemoteInvoker{
	private final SignPanel signPanel;
	public GetSignParamRequest(final SignPanel signPanel,final SignPanel.SignCmd cmd,final IntegerBuffer value){
		signPanel.super();
		this.signPanel = signPanel;
		this.cmd = cmd;
		this.value = value;
	}
	private final SignPanel.SignCmd cmd;
	private final IntegerBuffer value;
	@Override
    public void writeParams(Parcel param) {
		param.writeByteArray(StringUtil.getGBK(signPanel.deviceName));
		// Commands are sent one-based, as the ordinal plus one: CHECKSIGNED goes out as 1 and
		// SETPENTHICK as 7.
		param.writeInt((cmd.ordinal() + 1)) ;

    }
	@Override
    public void readReply(Parcel data) {
		if(value != null){
			value.setData(data.readInt());
		}
        
    }
}
