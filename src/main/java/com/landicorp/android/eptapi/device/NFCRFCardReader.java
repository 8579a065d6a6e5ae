/*
 * Wraps a contactless card reader that a remote service runs. Each operation writes the device
 * name as GBK bytes and its arguments into a Parcel, sends it through MasterController under a
 * request code, and reads back an int status where 0 means success. Readers are cached per package
 * name and device name, so callers with the same pair share one object and its poll listener id.
 * Card polling is asynchronous: startPollCard saves the listener in ServiceVariable, installs it
 * and sends the request. OnPollCardListener.onListened removes that registration before it reports
 * onCardPass or onFail, so each result needs a new startPollCard.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;
import android.text.TextUtils;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.listener.RemoteListener;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.service.RequestCode;
import com.landicorp.android.eptapi.service.ServiceVariable;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.DeviceKeys;
import com.landicorp.android.eptapi.utils.PausableHandler;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本类表示射频接口的NFC卡读写器device<br>
 * 请使用getInstance()获取实例.
 */
public class NFCRFCardReader {
	/**
	 * 执行操作成功
	 */
	public static final int ERROR_NONE = 0;
	/**
	 * 执行失败
	 */
	public static final int ERROR_FAIL = 1;
	/**
	 * 非卡片错误
	 */
	public static final int ERROR_NOTAGERR = 2;
	/**
	 * 改卡已废止
	 */
	public static final int ERROR_ABOLISH = 24;
	/**
	 * 碰撞错误
	 */
	public static final int ERROR_COLLERR = 20;
	/**
	 * 要求的传输协议与卡片特性不符
	 */
	public static final int ERROR_ERRTYPE = 25;
	/**
	 * 传输错误
	 */
	public static final int ERROR_TRANSERR = 162;
	/**
	 * 有多张卡存在或者卡不唯一
	 */
	public static final int ERROR_MULTIERR = 164;
	/**
	 * 没有卡
	 */
	public static final int ERROR_NOCARD = 165;
	/**
	 * 卡已经存在
	 */
	public static final int ERROR_CARDEXIST = 166;
	/**
	 * 卡没有激活
	 */
	public static final int ERROR_CARDNOACT = 179;

	/**
	 * 参数错误
	 */
	public static final int ERROR_PARAM = 139;

	/**
	 * 卡操作超时错误
	 */
	public static final int ERROR_CARD_TIMEOUT = 167;

	/**
	 * 设备被禁用
	 */
	public static final int ERROR_DEVICE_DISABLE = 141;
	/**
	 * NFC射频卡读卡器LED ID 黄, 蓝, 绿和红
	 */
	public static enum LEDID {
		/**
		 * The LED is sent to the service by ordinal in setLed (YELLOW 0, BLUE 1, GREEN 2, RED 3),
		 * so reordering these constants changes which light is switched.
		 */
		YELLOW, BLUE, GREEN, RED
	}

	/**
	 * Written as GBK bytes at the start of every request, and compared with the device name
	 * carried by a poll event in onListened.
	 */
	final String deviceName;

	/**
	 * Set only by getInstance after construction; it is the owner key for requests, listener
	 * installs and ServiceVariable registrations.
	 */
	private String packageName;

	/**
	 * 打开设备时使用的模式
	 */
	private static final int OPEN_MODE = 8;

	public static final Logger logger = Logger
			.getLogger(NFCRFCardReader.class);

	/**
	 * Id that ServiceVariable.saveListener returned for the latest poll listener, 0 before the
	 * first poll; stopPollLocal and removeInstance use it to find and uninstall that listener.
	 */
	private int mOnPollListenerID = 0;

	private MasterController mMCtl;

	/**
	 * Keyed by DeviceKeys.createKey(packageName, deviceName); the synchronized blocks on this map
	 * make the check-then-put in getInstance a single step.
	 */
	private static Map<String, NFCRFCardReader> sInstances = new ConcurrentHashMap<String, NFCRFCardReader>();

	/**
	 * Uses the fixed name "USERCARD"; packageName stays null because only getInstance assigns it.
	 */
	private NFCRFCardReader() {
		this("USERCARD");
	}

	private NFCRFCardReader(String deviceName) {
		this.mMCtl = MasterController.getInstance();
		this.deviceName = deviceName;

	}

	/**
	 * 使用默认应用包名获取一个NFCRFCardReader对象.
	 * 
	 * @param deviceName
	 *            设备名称
	 * @return NFCRFCardReader的一个对象.
	 */
	public static NFCRFCardReader getInstance(String deviceName) {
		// Takes the default app name from MasterController and hands it to the two-argument
		// overload, which applies the same non-empty checks to it.
		String packageName = MasterController.getInstance().getDefaultAppName();
		return getInstance(packageName, deviceName);
	}

	/**
	 * 获得一个NFCRFCardReader对象.<br>
	 * 同一包名和设备名称返回同一个对象.
	 * 
	 * @param packageName
	 *            应用包名
	 * @param deviceName
	 *            device名称
	 * @return 一个对象
	 */
	public static NFCRFCardReader getInstance(String packageName,
			String deviceName) {

		Precondition.checkNotEmpty(packageName);
		Precondition.checkNotEmpty(deviceName);
		// Lookup and insert happen under one lock, so two threads asking for the same pair receive
		// the same reader.
		synchronized (sInstances) {
			String key = DeviceKeys.createKey(packageName, deviceName);
			if (sInstances.containsKey(key)) {
				return sInstances.get(key);
			} else {
				NFCRFCardReader reader = new NFCRFCardReader(deviceName);
				// Assigned before the reader is put in the map, so no other caller sees it without
				// a package name.
				reader.packageName = packageName;
				sInstances.put(key, reader);
				return reader;
			}
		}
	}

	/**
	 * 删除当前应用实例，释放资源。
	 * 
	 * @param packageName
	 *            包名
	 */
	private static void removeInstance(String packageName) {
		// Removes every reader whose key matches the package, whatever its device name; for each
		// one it drops the pending poll registration and, if one was found, uninstalls that
		// listener from the service.
		synchronized (sInstances) {
			for (String key : sInstances.keySet()) {
				if (DeviceKeys.matchPackageName(key, packageName)) {
					NFCRFCardReader reader = sInstances.remove(key);
					if (reader != null) {
						Integer id = ServiceVariable.removeListener(
								reader.packageName, reader.mOnPollListenerID);
						if (id != null) {
							MasterController.getInstance()
									.uninstallListener(reader.packageName,
											id.intValue());
						}
					}
				}
			}
		}
	}

	/**
	 * 停止寻卡的本地操作。
	 */
	private void stopPollLocal() {
		// Local cleanup only: the remote poll is not cancelled here, which is why stopPollCard
		// also sends a stop request.
		Integer id = ServiceVariable.removeListener(packageName,
				mOnPollListenerID);
		if (id != null) {
			mMCtl.uninstallListener(packageName, id.intValue());
		}
	}

	/**
	 * Template for one synchronous remote call: subclasses write arguments in writeParams and may
	 * parse success data in readReply.
	 */
	public abstract class RemoteInvoker {
		public final int invoke(int requestCode) {
			// Both parcels are recycled in the finally block on every path, including the early
			// returns.
			Parcel request = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			int result;
			try {
				writeParams(request);
				mMCtl.request(packageName, requestCode, request, reply);
				// An empty reply yields ERROR_FAIL without reading a status.
				if (reply.dataAvail() == 0) {
					logger.error("# RemoteInvoker | invoke["
							+ RequestCode.getDescription(requestCode)
							+ "]| reply data error!");
					return NFCRFCardReader.ERROR_FAIL;
				}
				result = reply.readInt();
				// readReply runs only on status 0 with data left after it, so output buffers are
				// untouched on error; for example, status 165 is returned as 165 and the buffer
				// keeps its old data.
				if (result != NFCRFCardReader.ERROR_NONE) {
					logger.warn("invoke["
							+ RequestCode.getDescription(requestCode)
							+ "] | error: " + result);
				} else if (reply.dataAvail() > 0) {
					readReply(reply);
				}
			} catch (RequestException e) {
				e.printStackTrace();
				return NFCRFCardReader.ERROR_FAIL;
			} finally {
				request.recycle();
				reply.recycle();
			}
			return result;
		}

		/**
		 * The listener is installed before the request so the result can be delivered to it.
		 * Request errors are printed and a poll listener is removed again; the caller gets no
		 * status.
		 */
		public final void invokeWithListener(int requestCode,
				RemoteListener listener) {
			Parcel request = Parcel.obtain();
			try {
				writeParams(request);
				mMCtl.installListener(packageName, listener);
				mMCtl.request(packageName, requestCode, request, listener);

			} catch (RequestException e) {
				e.printStackTrace();
				// Clearing the started flag and the reader's registration keeps the next
				// startPollCard from being refused as unfinished.
				if (listener instanceof OnPollCardListener) {
					((OnPollCardListener) listener).stopSearchLocal();
				}
			} finally {
				request.recycle();
			}
		}

		/**
		 * Every implementation here writes the GBK device name first, then any operation
		 * arguments.
		 */
		public abstract void writeParams(Parcel request);

		public void readReply(Parcel reply) {
		};
	}

	/**
	 * 打开并初始化射频卡读卡器.<br>
	 * closeDevice方法负责释放和设备间分配的数据通道.
	 * 
	 * @return 成功返回true，否则返回false
	 */
	public boolean openDevice() {
		// Returns true only for status exactly 0; sends the device name followed by OPEN_MODE.
		return new RemoteInvoker() {

			@Override
			public void writeParams(Parcel request) {
				request.writeByteArray(StringUtil.getGBK(deviceName));
				request.writeInt(OPEN_MODE);
			}

		}.invoke(3841) == 0;

	}

	/**
	 * 关闭设备.<br>
	 * 关闭该设备,不能够再操作该device.<br>
	 * 
	 * @see #openDevice()
	 */
	public void closeDevice() {

		// The status is discarded, so the caller cannot see whether closing failed.
		new RemoteInvoker() {

			@Override
			public void writeParams(Parcel request) {
				request.writeByteArray(StringUtil.getGBK(deviceName));
			}

		}.invoke(3842);
	}

	/**
	 * 点亮/关闭NFC读卡器指示灯.<br>
	 * 
	 * @param ledID
	 *            灯ID 可选参见{@link LEDID}值。
	 * @param isOn
	 *            点亮与否
	 * @return true：执行成功<br>
	 *         false：执行失败
	 */
	public boolean setLed(final LEDID ledID, final boolean isOn) {
		// The state is sent as 1 for on and 0 for off, after the LED ordinal.
		Precondition.checkNotNull(ledID);
		return new RemoteInvoker() {

			@Override
			public void writeParams(Parcel request) {
				request.writeByteArray(StringUtil.getGBK(deviceName));
				request.writeInt(ledID.ordinal());
				request.writeInt(isOn ? 1 : 0);

			}

		}.invoke(3848) == 0;
	}

	/**
	 * 监听寻卡.<br>
	 * 开启RF寻卡，寻卡到卡后会通过onCardPass或onFail返回，如果onCardPass或onFail任意一个返回了，就必须重新调用startPollCard才能再次寻卡
	 * 。
	 * 
	 * @see #stopPollCard()
	 * @param polllistener
	 *            寻卡的listener.
	 * @throws RequestException
	 * @see OnPollCardListener#onCardPass()
	 * @see OnPollCardListener#onFail(int)
	 */
	public void startPollCard(OnPollCardListener polllistener)
			throws RequestException {
		Precondition.checkNotNull(polllistener);
		// A registration still present under the stored id means the previous poll has not
		// delivered; the call logs and returns without starting another.
		if (ServiceVariable.getListener(packageName, mOnPollListenerID) != null) {
			logger.error("### startPollCard has not finished! ###");
			return;
		}
		// The listener's own lock keeps the started flag and the reader binding consistent;
		// restarting on this same reader is allowed, binding to a second reader while started is
		// rejected.
		synchronized (polllistener) {
			if (polllistener.isStarted()
					&& polllistener.getReader() != this) {
				throw new IllegalArgumentException(
						"one listener cannot be used to listen two devices!");
			}
			polllistener.setReader(this);
			polllistener.setStarted(true);
			polllistener.setPackageName(packageName);
		}
		// The new id replaces the old one, so later cleanup targets this listener.
		mOnPollListenerID = ServiceVariable.saveListener(packageName,
				polllistener);
		new RemoteInvoker() {

			@Override
			public void writeParams(Parcel request) {
				request.writeByteArray(StringUtil.getGBK(deviceName));
			}
		}.invokeWithListener(3844, polllistener);
	}

	/**
	 * 停止寻卡操作.<br>
	 * 当退出当前操作界面或不需要操作卡的时候停止寻卡.
	 * 
	 */
	public void stopPollCard() {
		// The local registration goes first, then the service is asked to stop; that request's
		// status is discarded.
		stopPollLocal();
		new RemoteInvoker() {

			@Override
			public void writeParams(Parcel request) {
				request.writeByteArray(StringUtil.getGBK(deviceName));

			}

		}.invoke(3845);

	}

	/**
	 * 非接APDU传输.<br>
	 * 
	 * @param apduCmd
	 *            发送数据指令
	 * @param recvData
	 *            返回数据
	 * @return 0 for OK or ERROR_XXXXXX
	 * @throws RequestException 
	 */
	public int transparent(byte[] apduCmd, BytesBuffer recvData)
			throws RequestException {
		Precondition.checkNotNull(apduCmd);
		Precondition.checkNotNull(recvData);
		// Sends the device name and command bytes; recvData receives the reply bytes only on
		// status 0.
		return new TransparentInvoker(apduCmd, recvData).invoke(3846);
	}

	/**
	 * 获取卡的UID信息.<br>
	 * 从卡片中获取卡的UID信息，并返回.
	 * 
	 * @param uid
	 *            卡的UID信息.
	 * 
	 * @return 0 for OK or ERROR_XXXXXX
	 */
	public int getCardUid(final BytesBuffer uid) {
		Precondition.checkNotNull(uid);
		// On status 0 with data remaining, uid is filled with the byte array from the reply.
		return new RemoteInvoker() {

			@Override
			public void writeParams(Parcel request) {
				request.writeByteArray(StringUtil.getGBK(deviceName));
			}

			@Override
			public void readReply(Parcel reply) {
				if (uid != null) {
					uid.setData(reply.createByteArray());
				}
			}

		}.invoke(3847);

	}

	/**
	 * Poll卡回调的Listener
	 * 
	 * @see NFCRFCardReader#startPollCard(OnPollCardListener)
	 */
	public static abstract class OnPollCardListener extends
			RemoteListener {
		/**
		 * Guarded by the listener's monitor in startPollCard, onDetached and stopSearchLocal.
		 */
		private boolean isStarted;
		private NFCRFCardReader reader;

		public static final int ID = 2049;

		public OnPollCardListener() {
			super();
		}

		public OnPollCardListener(PausableHandler handler) {
			super(handler);

		}

		/**
		 * 执行寻卡：匹配到卡片.回调函数
		 */
		public abstract void onCardPass();

		/**
		 * 执行寻卡：失败.<br>
		 * 
		 * @param errorCode
		 *            错误码.
		 */
		public abstract void onFail(int errorCode);

		@Override
		public void onDetached() {
			// Clearing the flag on detach lets the listener later be bound to another reader.
			synchronized (OnPollCardListener.this) {
				setStarted(false);
			}
		}

		/**
		 * Reads the reader set by startPollCard; a listener that was never started has none to
		 * clean up.
		 */
		private void stopSearchLocal() {
			NFCRFCardReader iReader = this.reader;
			synchronized (OnPollCardListener.this) {
				setStarted(false);
			}
			iReader.stopPollLocal();
		}

		@Override
		public final void onListened(Parcel parcel) {
			// Cleanup runs before any callback, so onCardPass or onFail may call startPollCard
			// again without being refused.
			stopSearchLocal();
			if (parcel.dataAvail() == 0) {
				logger.error("# OnPollCardListener | onListened | reply data error!");
			} else {
				int errorCode = parcel.readInt();
				if (errorCode != ERROR_NONE) {
					onFail(errorCode);
					return;
				}
				String deviceName = parcel.readString();
				// An empty device name in the event counts as a match; any other name must equal
				// this reader's name or the event falls through to onFail.
				if (TextUtils.isEmpty(deviceName)
						|| reader.deviceName.equals(deviceName)) {
					onCardPass();
					return;
				} else {
					logger.error("# OnPollCardListener | onListened | device name error: "
							+ deviceName);
				}
			}

			// Reached for an empty parcel or a device name mismatch; both report ERROR_FAIL.
			onFail(NFCRFCardReader.ERROR_FAIL);
		}

		@Override
		public final int getEventId() {
			return ID;
		}

		public boolean isStarted() {
			return isStarted;
		}

		public void setStarted(boolean isStarted) {
			this.isStarted = isStarted;
		}

		public NFCRFCardReader getReader() {
			return reader;
		}

		public void setReader(NFCRFCardReader reader) {
			this.reader = reader;
		}

	}

	/**
	 * Holds the command and the output buffer for transparent, writing the command after the
	 * device name.
	 */
	private class TransparentInvoker extends RemoteInvoker {
		private byte[] data;
		private BytesBuffer buffer;

		public TransparentInvoker(byte[] data, BytesBuffer buffer) {
			super();
			this.data = data;
			this.buffer = buffer;
		}

		@Override
		public void writeParams(Parcel request) {
			request.writeByteArray(StringUtil.getGBK(deviceName));
			request.writeByteArray(data);
		}

		@Override
		public void readReply(Parcel reply) {
			if (buffer != null) {
				buffer.setData(reply.createByteArray());
			}
		}

	}
}
