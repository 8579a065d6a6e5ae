package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.listener.RemoteListener;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.service.RequestCode;
import com.landicorp.android.eptapi.service.ServiceVariable;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.DeviceKeys;
import com.landicorp.android.eptapi.utils.IntegerBuffer;
import com.landicorp.android.eptapi.utils.PausableHandler;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * 电子签发行基础功能 <br>
 * 获取签名板对象 {@link #getInstance(String)}<br>
 * 使用签名板需打开 {@link #openDevice()}<br>
 * 使用签名板需关闭 {@link #closeDevice()} <br>
 * 使用签名板<ol>
 * <li>设置签名参数  {@link #setSignParam(SignCmd, int)}
 * <li>获取签名参数  {@link #getSignParam(SignCmd, IntegerBuffer)}
 * <li>开始签名    {@link #startSign(String, int, OnSignListener)}</li>
 * <li>结束签名    {@link #endSign()}</li>
 * <li>获取签名数据    {@link #getSignData(BytesBuffer, IntegerBuffer)}</li>
 * <li>电子签名打印   {@link #transBitmapToPrinter(byte[], BytesBuffer)}</li>
 * </ol>
 */
public class SignPanel {
	/**
	 * Shared by every panel instance and by OnSignListener to log reply and request errors.
	 */
	public static final Logger logger = Logger.getLogger(SignPanel.class);

	/**
	 * One panel per package and device key, created lazily in getInstance and dropped in
	 * removeInstance.
	 */
	private static Map<String, SignPanel> sInstances = new ConcurrentHashMap<String, SignPanel>();
	/**
	 * 输出数据格式PBM; 该值用于 {@link #jbigDecompression(byte[], int, BytesBuffer)}
	 */
	public static final int DATA_TYPE_PBM = 1;

	/**
	 * 输出数据格式BMP；该值用于 {@link #jbigDecompression(byte[], int, BytesBuffer)}
	 */
	public static final int DATA_TYPE_BMP = 0;

	/**
	 * 成功
	 */
	public static final int EM_SUCCESS = 0x0;

	/**
	 * 错误
	 */
	public static final int EM_ERROR = 0x01;

	/**
	 * 中止电子签名
	 */
	public static final int EM_CANCEL = 0x32;

	/**
	 * 电子签名超时
	 */
	public static final int EM_TIMEOUT = 0x8A; // 电子签名超时

	/**
	 * 放弃
	 */
	public static final int EM_ABOLISH = 0x1B;

	/**
	 * 电子签名通信故障
	 */
	public static final int EM_SIGN_COMMERR = 0x33;

	/**
	 * 签名板已经被占用
	 */
	public static final int EM_DEVICE_USED = 0x89;
	/**
	 * 参数错误
	 */
	public static final int EM_ERRPARAM = 0x8B;

	/**
	 * 未处理
	 */
	public static final int EM_ERRHANDLE = 0x8C;

	/**
	 * 内存错
	 */
	public static final int EM_ALLOCERR = 0x8E;

	/**
	 * 设备被禁用
	 */
	public static final int EM_DEVICE_DISABLE = 0x8D;

	/**
	 * 重新连接
	 */
	public static final int EM_RECONNECT = 64961;

	/**
	 * 断开连接
	 */
	public static final int EM_DISCONNECT = 64962;//签名服务中途异常断开

	
	/**
	 * 电子签名参数设置
	 */
	public static enum SignCmd {
		/**
		 *  检查是否签名
		 */
		CHECKSIGNED,
		/**
		 *   语言 0:中文 1：英文       <Br>默认中文
		 */
		LANGUAGE,
		/**
		 *  数据格式  0:BMP  1:PNG      <br>默认BMP
		 */
		DATAFORMAT,
		/**
		 *  压缩算法 0：旧的  1：新的 djbig <br>默认0
		 */
		DEJBIGDATAFMT,
		/**
		 *  屏幕校准使能位<br>默认打开
		 */
		CALLBRATE,
		/**
		 * 	 设置签名图片存储模式<br>
		 * 	 1.存储在继承器里<br>
		 *   2.不存储到继承器 <br>
		 */
		STORAGE,
		/**
		 *  设置笔迹的粗细程度 <br>范围：1-10
		 */
		SETPENTHICK
	};

	/**
	 * 命令类型
	 */
	public static enum ESP_RES_CMD {
		/**
		 * Ordinals are compared with the cmd field of a sign reply, so HANDSHAKE must stay at 1;
		 * reordering changes which replies count as results.
		 */
		START, HANDSHAKE, NUMS
	};

	/**
	 * Stays 0 until the first startSign; it is the key used to look up and remove this panel's
	 * sign listener.
	 */
	private int mOnSignListenerID = 0;
	String deviceName;
	/**
	 * @param deviceName
	 *            设备名称
	 */
	private SignPanel(String deviceName) {
		this.deviceName = deviceName;

	}

	/**
	 * Uses the controller's default application name as the package part of the instance key.
	 */
	public static SignPanel getInstance(String deviceName){
		return getInstance(MasterController.getInstance().getDefaultAppName(),deviceName);
	}
	/**
	 * 获取签名板实例.
	 * 
	 * @param packageName
	 *            为便于 {@link MasterController}管理应用,请提供应用包名
	 * @param deviceName
	 *            设备名称
	 * @return 实例
	 */
	public static SignPanel getInstance(String packageName, String deviceName) {
		Precondition.checkNotEmpty(packageName);
		Precondition.checkNotEmpty(deviceName);
		// The lock makes the lookup and the insert one step, so two callers for the same key get
		// the same panel.
		synchronized (sInstances) {
			String key = DeviceKeys.createKey(packageName, deviceName);
			if (sInstances.containsKey(key)) {
				return sInstances.get(key);
			} else {
				SignPanel instance = new SignPanel(deviceName);
				// Set after construction because the constructor takes only the device name; every
				// request sends under this package.
				instance.packageName = packageName;
				sInstances.put(key, instance);
				return instance;
			}
		}
	}

	/**
	 * 当应用解除绑定服务时调用
	 * 
	 * @param packageName
	 */
	private static void removeInstance(String packageName) {

		// Removes every panel of the package and uninstalls any sign listener it still has
		// registered.
		synchronized (sInstances) {

			for (String key : sInstances.keySet()) {
				if (DeviceKeys.matchPackageName(key, packageName)) {
					SignPanel instance = sInstances.remove(key);
					if (instance != null) {
						Integer id = ServiceVariable.removeListener(instance.packageName,
								instance.mOnSignListenerID);
						if (id != null) {
							MasterController.getInstance().uninstallListener(packageName,
									id);
						}
					}

				}
			}
		}
	}

	/**
	 * Deregisters this panel's sign listener; with no listener stored nothing is uninstalled.
	 */
	private void stopSignLocal() {
		Integer id = ServiceVariable.removeListener(packageName, mOnSignListenerID);
		if (id != null) {
			mMCtl.uninstallListener(packageName, id);
		}

	}

	
	private MasterController mMCtl = MasterController.getInstance();
	private String packageName;
	/**
	 * 关闭签名板
	 * 
	 * @return true:成功
	 */
	public boolean closeDevice() {
		// The pending sign listener is dropped before the close request, so it is gone even if
		// closing fails.
		stopSignLocal();
		return new SignPanelCloseRequest(this).invoke(4098);
	}



	/**
	 * 结束签名。 使用{@link #startSign(String, int, OnSignListener)}开启签名功能之后，不想让玩家签名,
	 * 或者需要获取签名数据。需要调用{@link #endSign()}来结束签名功能。
	 */
	public void endSign() {
		// Refused while a sign listener is registered; it is removed only when a result arrives or
		// stopSign runs.
		if (ServiceVariable.getListener(packageName, mOnSignListenerID) != null) {
			logger.error("### sign panel should be confirmed or canelled before end sign! ###");
			return;
		}
		Parcel param = Parcel.obtain();
		param.writeByteArray(StringUtil.getGBK(deviceName));
		try {
			// Fire-and-forget: no reply is read and a request failure is only printed.
			mMCtl.request(packageName ,4100, param);
		} catch (RequestException e) {
			e.printStackTrace();
		} finally {
			param.recycle();
		}
	}

	/**
	 * 获取签名数据
	 * 
	 * @param signData
	 *            签名数据
	 * @param nDataLen
	 *            签名数据长度
	 * @return true/false
	 */
	public boolean getSignData(BytesBuffer signData, IntegerBuffer nDataLen) {
		Precondition.checkNotNull(signData);
		Precondition.checkNotNull(nDataLen);
		// Both buffers are filled only when the service reports EM_SUCCESS.
		return new GetSignDataRequest(this,nDataLen,signData).invoke(4103);
	}

	/**
	 * 获取签名参数
	 * 
	 * @param cmd
	 *            {@link SignCmd#CHECKSIGNED} 检查是否签名 <br>
	 *            {@link SignCmd#LANGUAGE} 语言 0:中文 1：英文 <br>
	 *            {@link SignCmd#DATAFORMAT} 数据格式 0:BMP 1:PNG
	 * @param args
	 *            签名参数值
	 * @return true/false
	 */
	public boolean getSignParam(SignCmd cmd, IntegerBuffer args) {
		Precondition.checkNotNull(cmd);
		Precondition.checkNotNull(args);
		return new GetSignParamRequest(this,cmd,args).invoke(4102);
	}

	/**
	 * jbig数据压缩
	 * 
	 * @param inData
	 *            签名原始输入数据
	 * @param pOutData
	 *            签名数据输出，输出压缩版本。
	 * @param usOutDataLen
	 *            输出数据长度
	 * @return true/false
	 */
	public final boolean jbigCompression(byte[] inData, BytesBuffer pOutData,
			IntegerBuffer usOutDataLen) {
		Precondition.checkNotNull(inData);
		Precondition.checkNotNull(pOutData);
		Precondition.checkNotNull(usOutDataLen);
		return new JbigCompressionRequest(this,inData,usOutDataLen,pOutData).invoke(4104);
	}

	/**
	 * jbig解压
	 * 
	 * @param inData
	 *            待解压数据
	 * @param dataType
	 *            {@link #DATA_TYPE_PBM} {@link #DATA_TYPE_BMP}
	 * @param outData
	 *            返回数据
	 * @return true:false
	 */
	public final boolean jbigDecompression(byte[] inData, int dataType,
			BytesBuffer outData) {
		Precondition.checkNotNull(inData);
		Precondition.checkNotNull(outData);
		if (dataType != DATA_TYPE_BMP && dataType != DATA_TYPE_PBM) {
			throw new IllegalArgumentException("dataType illegal");
		}
		// dataType is limited to DATA_TYPE_BMP or DATA_TYPE_PBM above, so only 0 or 1 reach the
		// service.
		return new JbigDecompressionRequest(this,inData,dataType,outData).invoke(4105);
	}

	/**
	 * 打开签名板
	 * 
	 * @return true:成功
	 */
	public boolean openDevice() {
		return new SignPanelOpenRequest(this).invoke(4097);
	}

	/**
	 * 设置签名参数<br>
	 * [功能描述] 设置电子签名图形的相关参数。该函数必须在StartSign()函数之前调用，对屏幕校准协议相关参数设置，
	 * 必须在 OpenDevice()函数之前调用才有效。
	 * 
	 * @param cmd
	 *            <ul>
	 *            {@link SignCmd#CHECKSIGNED} 检查是否签名<br>
	 *            可传入0，1
	 *            {@link SignCmd#LANGUAGE} 语言<br>
	 *            可传入0：中文，1：英文
	 *            {@link SignCmd#DATAFORMAT} 数据格式 0:BMP 1:PNG
	 *            {@link SignCmd#DEJBIGDATAFMT} 压缩算法
	 *            {@link SignCmd#CALLBRATE} 屏幕校准使能位
	 *            {@link SignCmd#STORAGE} 设置签名图片存储模式
	 *            {@link SignCmd#SETPENTHICK} 设置笔迹的粗细程度
	 *            </ul>
	 */
	public boolean setSignParam(SignCmd cmd, int args) {
		// Every command shares the 0..10 bound; a value the check reports as out of range returns
		// false with no request sent.
		if (Precondition.checkNotInRange((args), 0L, 10L)) return false;
		return new SetSignParamRequest(this,cmd,args).invoke(4101)		;
	}

	/**
	 * 开始电子签名<br>
	 * [功能描述] 该函数功能比较单一，只是提示用户在电子签名板输入签名，待获得用户签名后
	 * 立即返回。在返回后可以调用GetSignData()函数获得签名结果。
	 * 
	 * @param msg
	 *            签名消息
	 * @param nTimeout
	 *            超时时间0-65536 秒。为0时，无超时限制
	 * 
	 * @throws RequestException
	 */
	public void startSign(String msg, int nTimeout,
			final OnSignListener listener) throws RequestException {
		Precondition.checkNotNull(listener);
		Precondition.checkNotNull(msg);
		// Only one sign session per panel: a second call while the listener is still stored just
		// logs and returns.
		if (ServiceVariable.getListener(packageName, mOnSignListenerID) != null) {
			logger.error("### startSign has not finished! ###");
			return;
		}
		
		// Locks the listener so the started flag and its panel are checked and set together.
		synchronized (listener) {
			if (listener.isStarted()) {
				if (listener.getSignPanel() != this) {
					throw new IllegalArgumentException(
							"one listener cannot be used to listen two devices!");
				}
			}
			listener.setSignPanel(this);
			listener.setStarted(true);
			listener.setPackageName(packageName);
		}


		// The listener is stored before the request so stopSignLocal and endSign can find it by
		// this ID.
		mOnSignListenerID = ServiceVariable.saveListener(packageName, listener);
		new StartSignRequest(this,msg,nTimeout).requestWithListener(4099, listener);
	}

	/**
	 * 终止电子签名 CANCELED <br>
	 * startSign 后，要手动调用StopSign 结束。
	 */
	@Deprecated
	public boolean stopSign() {
		stopSignLocal();
		return new StopSignRequest(this).invoke(4108);
	}

	/**
	 * 电子签名打印
	 * 
	 * @param inData
	 *            签名数据
	 * @param pOutData
	 *            输出数据
	 * @return true:false
	 */
	public boolean transBitmapToPrinter(byte[] inData, BytesBuffer pOutData) {
		Precondition.checkNotNull(inData);
		Precondition.checkNotNull(pOutData);
		return new TransBitmapToPrinterRequest(this,inData,pOutData).invoke(4106);
	}

	/**
	 * 签名监听
	 * 
	 */
	public abstract static class OnSignListener extends RemoteListener {
		/**
		 * 连接中断。需要提示用户重新拔插外接设备线，重新连接。
		 */
		public static final int RECONNECT = 64961;
		/**
		 * Event ID the controller uses to route sign results to this listener type.
		 */
		public static final int ID = 2305;

		/**
		 * 签名成功
		 */
		public abstract void onSigned();

		/**
		 * 取消签名
		 */
		public abstract void onCancel();

		/**
		 * 签名超时<br>
		 * startSign 时的最后一个参数，会作为该功能的超时时间。当超时时间到还没有签名时，
		 * 回调方法会被触发，应及时调用 {@link SignPanel#stopSign()}.
		 */
		public abstract void onTimeout();

		/**
		 * 失败
		 * 
		 * @param error
		 *            可能的值：
		 *            <ol>
		 *            <li>{@link #RECONNECT}</li>
		 *            <li>{@link SignPanel#EM_TIMEOUT}</li>
		 *            <li>{@link SignPanel#EM_CANCEL}</li>
		 *            <li>{@link SignPanel#EM_ABOLISH}</li>
		 *            <li>{@link SignPanel#EM_SIGN_COMMERR}</li>
		 *            <li>{@link SignPanel#EM_SUCCESS}</li>
		 *            <li>{@link SignPanel#EM_ERROR}</li>
		 *            <li>{@link SignPanel#EM_DEVICE_USED}</li>
		 *            <li>{@link SignPanel#EM_ERRPARAM}</li>
		 *            <li>{@link SignPanel#EM_ERRHANDLE}</li>
		 *            <li>{@link SignPanel#EM_ALLOCERR}</li>
		 *            <li>{@link SignPanel#EM_DEVICE_DISABLE}</li>
		 *            <li>{@link SignPanel#EM_RECONNECT}</li>
		 *            <li>{@link SignPanel#EM_DISCONNECT}</li>
		 *            </ol>
		 * 
		 */
		public abstract void onFail(int error);

		private boolean isStarted;
		private SignPanel device;
		public OnSignListener(){
			super();
		}
		public OnSignListener(PausableHandler wrapper){
			super(wrapper);
		}

		/**
		 * 标记监听结束并注销签名板上的监听
		 */
		private void stopSignLocal() {
			// Read before locking; the panel must already be set by startSign or this throws.
			SignPanel device = this.device;
			synchronized (this) {
				setStarted(false);
			}
			device.stopSignLocal();
		}

		public final int getEventId() {
			return ID;
		}

		public SignPanel getSignPanel() {
			return device;
		}

		/**
		 * Don't invoke this method directly.部署签名板对象
		 * 
		 * @param device
		 */
		public void setSignPanel(SignPanel device) {
			this.device = device;
		}

		public boolean isStarted() {
			return isStarted;
		}

		public void setStarted(boolean isStarted) {
			this.isStarted = isStarted;
		}

		@Override
		public final void onListened(Parcel reply) {
			// Deregisters first, so a callback may call startSign or endSign again without being
			// refused.
			stopSignLocal();
			if (reply.dataAvail() == 0) {
				logger.error("# OnSignListener | onListened | reply data error!");
				this.onFail(SignPanel.EM_ERROR);
			} else {
				// Reply layout: int error, device name string, and on success int cmd then int
				// sub-code.
				int error = reply.readInt();
				String led = reply.readString();

				// A result naming another device is reported as EM_ERROR rather than dispatched.
				if (this.device.deviceName.equals(led)) {
					if (error == SignPanel.EM_SUCCESS) {
						int cmd = reply.readInt();
						int subError = reply.readInt();
						if (cmd == ESP_RES_CMD.HANDSHAKE.ordinal()) {
							// Any sub-code other than EM_SUCCESS, EM_CANCEL or EM_TIMEOUT is reported
							// through onFail.
							if (subError == SignPanel.EM_SUCCESS) {
								this.onSigned();
							} else if (subError == SignPanel.EM_CANCEL) {
								this.onCancel();
							} else if (subError == SignPanel.EM_TIMEOUT) {
								this.onTimeout();
							} else {
								this.onFail(subError);
							}
						} else {
							logger.error("# OnSignListener | onListened | cmd error: "
									+ cmd);
							this.onFail(SignPanel.EM_ERROR);
						}
					} else {
						this.onFail(error);
					}
				} else {
					logger.error("# OnSignListener | onListened | device name error: "
							+ led);
					this.onFail(SignPanel.EM_ERROR);
				}
			}

		}

		@Override
		public void onDetached() {
			// Only clears the flag; the stored listener ID is not removed here.
			synchronized (this) {
				setStarted(false);
			}

		}

	}
	/**
	 * Base of every synchronous panel request: subclasses supply the parameters and parse the
	 * payload after the status.
	 */
	public abstract class RemoteInvoker{
		/**
		 * 请求完成后，由 {@link #invoke(int)}触发
		 * 
		 * @param data
		 */
		public void readReply(Parcel data) {
		}

		/**
		 * 请求API前，由 {@link #invoke(int)}触发
		 * 
		 * @param param
		 */
		public abstract void writeParams(Parcel param);

		/**
		 * 触发request请求
		 * 
		 * @param code
		 *            请求编号
		 * @return true 成功
		 */
		public final  boolean invoke(int code) {
			Parcel param = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			boolean isSuccessful = false;
			try {
				writeParams(param);
				mMCtl.request(packageName ,code, param, reply);
				// An empty reply counts as failure.
				if (reply.dataAvail() == 0) {
					logger.error("# RemoteInvoker | invoke["
							+ RequestCode.getDescription(code) + "]| reply data error!");
				} else {
					// The first int of every reply is the status; readReply sees only what follows
					// it.
					int err = reply.readInt();
					if (err != SignPanel.EM_SUCCESS) {
						logger.warn("invoke["+ RequestCode.getDescription(code) + "] | error: "+ err);
					} else {
						// readReply runs only on EM_SUCCESS with bytes left, so an empty payload
						// leaves output buffers unchanged.
						if (reply.dataAvail() > 0) {
							readReply(reply);
						}

						if (err == 0) {
							isSuccessful = true;
						}

					}
				}
			} catch (RequestException e) {
				e.printStackTrace();
			} finally {
				// Both parcels are recycled on every path, including request failures.
				param.recycle();
				reply.recycle();
			}
			return isSuccessful;
		}
		/**
		 * Asynchronous form: the result arrives through the listener, and a request failure is
		 * printed and the stored listener removed.
		 */
		public final void requestWithListener(int code, RemoteListener listener){
			Parcel param = Parcel.obtain();
			try {
				writeParams(param);
				// The listener is installed before the request is sent.
				mMCtl.installListener(packageName, listener);
				mMCtl.request(packageName ,code, param, listener);
			} catch (RequestException e) {
				e.printStackTrace();
				SignPanel.this.stopSignLocal();
			} finally {
				param.recycle();
			}
			
		}
	}
}
