/*
 * Sends JBIG data together with the output format to decompress to. On success, readReply copies
 * the returned bytes into the output buffer.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.BytesBuffer;

public class JbigDecompressionRequest extends SignPanel.RemoteInvoker{
	private final SignPanel signPanel;
	public JbigDecompressionRequest (final SignPanel signPanel,final byte[] data,final int dataType,final BytesBuffer output){
		signPanel.super();
		this.signPanel = signPanel;
		this.data = data;
		this.dataType = dataType;
		this.output = output;
	}
	private final byte[] data;
	private final int dataType;
	private final BytesBuffer output;
	@Override
    public void writeParams(Parcel param) {
		param.writeByteArray(data);
		// The format code follows the data in the parcel. SignPanel only lets through
		// DATA_TYPE_BMP (0) or DATA_TYPE_PBM (1).
		param.writeInt(dataType);
    }
	@Override
    public void readReply(Parcel risple) {
		if(output != null){
			output.setData(risple.createByteArray());
		}
    }
}
