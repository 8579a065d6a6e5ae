package com.newland.mtypex;

import java.io.ByteArrayOutputStream;

/**
 * 设备命令：2 字节指令码加参数；参数按各命令的顺序写入，整数为大端.
 */
public abstract class DeviceCommand {
	private final int instruction;
	private final ByteArrayOutputStream params = new ByteArrayOutputStream();

	protected DeviceCommand(int instruction) {
		this.instruction = instruction;
	}

	public int getInstruction() {
		return instruction;
	}

	/** 命令包：指令码（2 字节）+ 参数 */
	public byte[] pack() {
		byte[] p = params.toByteArray();
		byte[] out = new byte[2 + p.length];
		out[0] = (byte) (instruction >> 8);
		out[1] = (byte) instruction;
		System.arraycopy(p, 0, out, 2, p.length);
		return out;
	}

	/** 把设备应答数据解成应答对象 */
	public DeviceResponse parse(byte[] data) {
		return new DeviceResponse(data);
	}

	protected final void putByte(int b) {
		params.write(b & 0xFF);
	}

	protected final void putShort(int v) {
		params.write((v >> 8) & 0xFF);
		params.write(v & 0xFF);
	}

	/** 定长字节，null 不写 */
	protected final void putBytes(byte[] b) {
		if (b != null) {
			params.write(b, 0, b.length);
		}
	}

	/** 变长字节：1 字节长度 + 内容，null 写长度 0 */
	protected final void putLV(byte[] b) {
		int len = b == null ? 0 : Math.min(b.length, 255);
		params.write(len);
		if (len > 0) {
			params.write(b, 0, len);
		}
	}

	/** 变长字节：2 字节长度 + 内容，null 写长度 0 */
	protected final void putLLV(byte[] b) {
		int len = b == null ? 0 : Math.min(b.length, 0xFFFF);
		putShort(len);
		if (len > 0) {
			params.write(b, 0, len);
		}
	}
}
