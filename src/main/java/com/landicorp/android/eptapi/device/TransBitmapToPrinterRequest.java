/*
 * Sends signature image bytes to be turned into printer data. On success, readReply copies the
 * returned bytes into the output buffer.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.BytesBuffer;

public class TransBitmapToPrinterRequest extends SignPanel.RemoteInvoker{
	public TransBitmapToPrinterRequest(final SignPanel signPanel,final byte[] data,final BytesBuffer output){
		signPanel.super();
		this.signPanel = signPanel;
		this.data = data;
		this.output = output;
	}
	private final SignPanel signPanel;
	private final byte[] data;
	private final BytesBuffer output;
	@Override
	public void writeParams(Parcel param) {
		param.writeByteArray(data);
	}
	@Override
	public void readReply(Parcel data) {
		// This runs only after invoke has read a zero status and more reply data remains.
		if(output != null){
			output.setData(data.createByteArray());
		}
	}
}
