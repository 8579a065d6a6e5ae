package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;

/**
 * 终端有线串口。每个操作是一次经 {@link MasterController} 发给终端服务的请求，
 * 请求内容为 GBK 设备名加各操作参数，应答首个 int 为结果码.
 */
public class SerialPort {
	public static final int ERROR_NONE = 0;
	/** 请求失败（服务不可用或无应答） */
	public static final int ERROR_FAIL = -1;
	/** 端口未打开 */
	public static final int ERROR_NOT_OPEN = -2;

	private static final int REQ_OPEN = 3329;
	private static final int REQ_CLOSE = 3330;
	private static final int REQ_INIT = 3331;
	private static final int REQ_READ = 3332;
	private static final int REQ_WRITE = 3333;
	private static final int REQ_CLEAR_INPUT = 3334;
	private static final int REQ_CLEAR = 3335;
	private static final int REQ_IS_EMPTY = 3336;

	private static final Logger logger = Logger.getLogger(SerialPort.class);

	private final String deviceName;
	private final String packageName;
	private final MasterController mMCtl = MasterController.getInstance();
	private volatile boolean isOpen;

	public SerialPort(String deviceName) {
		Precondition.checkNotEmpty(deviceName);
		this.deviceName = deviceName;
		this.packageName = mMCtl.getDefaultAppName();
	}

	public String getDeviceName() {
		return deviceName;
	}

	public int open() {
		int ret = new Call().invoke(REQ_OPEN);
		isOpen = ret == ERROR_NONE;
		return ret;
	}

	/**
	 * @param baudRate 波特率编号
	 * @param parity   校验位字符 'E' 'O' 'N'
	 * @param dataBits 数据位 7 或 8
	 */
	public int init(final int baudRate, final int parity, final int dataBits) {
		if (!isOpen) {
			return ERROR_NOT_OPEN;
		}
		return new Call() {
			@Override
			void writeArgs(Parcel p) {
				p.writeInt(baudRate);
				p.writeInt(parity);
				p.writeInt(dataBits);
			}
		}.invoke(REQ_INIT);
	}

	/**
	 * @return 读到的字节数，失败为负数
	 */
	public int read(byte[] buffer, int timeoutSec) {
		Precondition.checkNotNull(buffer);
		return read(buffer, 0, buffer.length, timeoutSec);
	}

	/**
	 * Received bytes are placed at buffer[offset]; at most len are taken.
	 *
	 * @return 读到的字节数，失败为负数
	 */
	public int read(final byte[] buffer, final int offset, final int len, final int timeoutSec) {
		Precondition.checkNotNull(buffer);
		Precondition.checkArgument(offset >= 0 && len >= 0 && offset + len <= buffer.length);
		Precondition.checkArgument(timeoutSec >= 0, "timeout can't be negative!");
		if (!isOpen) {
			return ERROR_NOT_OPEN;
		}
		final int[] count = {0};
		int ret = new Call() {
			@Override
			void writeArgs(Parcel p) {
				p.writeInt(len);
				p.writeInt(timeoutSec);
			}

			@Override
			void readReply(Parcel reply) {
				byte[] data = reply.createByteArray();
				if (data != null) {
					count[0] = Math.min(data.length, len);
					System.arraycopy(data, 0, buffer, offset, count[0]);
				}
			}
		}.invoke(REQ_READ);
		return ret == ERROR_NONE ? count[0] : (ret > 0 ? -ret : ret);
	}

	/**
	 * @return 写出的字节数，失败为负数
	 */
	public int write(final byte[] buffer, final int timeoutSec) {
		Precondition.checkNotNull(buffer);
		Precondition.checkArgument(timeoutSec >= 0, "timeout can't be negative!");
		if (!isOpen) {
			return ERROR_NOT_OPEN;
		}
		int ret = new Call() {
			@Override
			void writeArgs(Parcel p) {
				p.writeByteArray(buffer);
				p.writeInt(timeoutSec);
			}
		}.invoke(REQ_WRITE);
		return ret == ERROR_NONE ? buffer.length : (ret > 0 ? -ret : ret);
	}

	public int clearInputBuffer() {
		if (!isOpen) {
			return ERROR_NOT_OPEN;
		}
		return new Call().invoke(REQ_CLEAR_INPUT);
	}

	public int clearBuffer() {
		if (!isOpen) {
			return ERROR_NOT_OPEN;
		}
		return new Call().invoke(REQ_CLEAR);
	}

	/**
	 * A closed port, or one the service cannot be asked about, reports an empty buffer.
	 *
	 * @param input true 查询接收缓冲区，false 查询发送缓冲区
	 */
	public boolean isBufferEmpty(final boolean input) {
		if (!isOpen) {
			return true;
		}
		final boolean[] empty = {true};
		new Call() {
			@Override
			void writeArgs(Parcel p) {
				p.writeInt(input ? 1 : 0);
			}

			@Override
			void readReply(Parcel reply) {
				if (reply.dataAvail() > 0) {
					empty[0] = reply.readInt() != 0;
				}
			}
		}.invoke(REQ_IS_EMPTY);
		return empty[0];
	}

	public int close() {
		if (!isOpen) {
			return ERROR_NOT_OPEN;
		}
		int ret = new Call().invoke(REQ_CLOSE);
		if (ret == ERROR_NONE) {
			isOpen = false;
		}
		return ret;
	}

	/**
	 * One request: device name, then the arguments; the reply is an int result, then the data,
	 * which is read only on ERROR_NONE.
	 */
	private class Call {
		void writeArgs(Parcel p) {
		}

		void readReply(Parcel reply) {
		}

		final int invoke(int code) {
			Parcel request = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				request.writeByteArray(StringUtil.getGBK(deviceName));
				writeArgs(request);
				mMCtl.request(packageName, code, request, reply);
				if (reply.dataAvail() == 0) {
					logger.error("# SerialPort | reply data error!");
					return ERROR_FAIL;
				}
				int ret = reply.readInt();
				if (ret == ERROR_NONE) {
					readReply(reply);
				}
				return ret;
			} catch (RequestException e) {
				logger.error("# SerialPort | " + deviceName + " | " + e.getMessage());
				return ERROR_FAIL;
			} finally {
				request.recycle();
				reply.recycle();
			}
		}
	}
}
