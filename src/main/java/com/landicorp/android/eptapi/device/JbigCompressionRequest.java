/*
 * Sends raw signature bytes for JBIG compression. On success, readReply reads a status int and
 * then the compressed bytes.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.IntegerBuffer;

public class JbigCompressionRequest extends SignPanel.RemoteInvoker{
	private final SignPanel signPanel;
	public JbigCompressionRequest(final SignPanel signPanel,final byte[] data,final IntegerBuffer status,final BytesBuffer output){
		signPanel.super();
		this.signPanel = signPanel;
		this.data = data;
		this.status = status;
		this.output = output;
	}
	private final byte[] data;
	private final IntegerBuffer status;
	private final BytesBuffer output;//输出压缩版本
	@Override
    public void writeParams(Parcel param) {
		param.writeByteArray(data);
    }
	@Override
    public void readReply(Parcel risple) {
		// The status int is read even when no status buffer was given, so the byte array after it
		// still lines up.
		int status_ = risple.readInt();
		if(status !=null){
			// Only 0 and 1 are copied into the status buffer. For any other value, such as 2, the
			// buffer keeps whatever it held before.
			switch(status_){
		      case 0:
		    	  status.setData(0);
		          break;
		      case 1:
		    	  status.setData(1);
		          break;
		    }
		}
		
		
		if(output != null){
			output.setData(risple.createByteArray());
		}
    }
}
