/*
 * Runs one synchronous reader command. After the device name it sends an int (felicaCommand passes
 * its length argument here) and then the raw bytes. If the caller gave a buffer, the reply's byte
 * array is copied into it.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.BytesBuffer;

public class FelicaCommandRequest extends FelicaReader.RequestInvoker {
	
	private final int command;
	private final byte[] data;
	private final BytesBuffer buffer;
	
	public FelicaCommandRequest(FelicaReader reader, int command, byte[] data, BytesBuffer buffer) {
		reader.super();
		this.command = command;
		this.data = data;
		this.buffer = buffer;
	}
	
	@Override
	public void writeArgs(Parcel request) {
		request.writeInt(command);
		request.writeByteArray(data);
	}
	
	@Override
	public void readReply(Parcel reply) {
		if (buffer != null) {
			buffer.setData(reply.createByteArray());
		} 
	}
}
