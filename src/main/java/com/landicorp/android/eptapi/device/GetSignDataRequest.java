/*
 * Fetches the captured signature from the panel. The device name goes out as GBK bytes, and once
 * invoke has read a success code, readReply reads the length and then the data bytes.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.IntegerBuffer;
import com.landicorp.android.eptapi.utils.StringUtil;

public class GetSignDataRequest extends SignPanel.RemoteInvoker{
	private final SignPanel signPanel;
	public GetSignDataRequest(final SignPanel signPanel,final IntegerBuffer length,final BytesBuffer output){
		// RemoteInvoker is an inner class of SignPanel, so it needs this enclosing instance;
		// invoke sends through that panel's controller and package name.
		signPanel.super();
		this.signPanel = signPanel;
		this.length = length;
		this.output = output;
	}
	private final IntegerBuffer length;
	private final BytesBuffer output;
	@Override
    public void writeParams(Parcel param) {
		param.writeByteArray(StringUtil.getGBK(signPanel.deviceName)) ;
    }
	@Override
    public void readReply(Parcel data) {
		// The length is always read, even when no buffer was given, so that the byte array after
		// it is read from the right position.
		int len = data.readInt();
		if(length != null ){
			length.setData(len);
		}
		if(output != null ){
			output.setData(data.createByteArray());
		}
    }
}
