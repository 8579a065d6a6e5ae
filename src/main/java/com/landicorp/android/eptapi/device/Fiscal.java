/*
 * Drives a serial device through MasterController, with one cached object per package and device
 * name. Every operation builds a FiscalRequestInvoker subclass and calls sendRequest. sendRequest
 * writes the GBK device name, lets the subclass append arguments and sends the numbered request,
 * then reads an int error code and lets the subclass read its reply data. Methods return that
 * error code, or 1 when the reply is empty or the request fails.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.DeviceKeys;
import com.landicorp.android.eptapi.utils.IntegerBuffer;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Fiscal {

	/**
	 * ERROR_FAIL (1) is also what sendRequest returns for an empty reply or a RequestException.
	 */
	public static final int ERROR_NONE = 0;                   //!< 操作成功。
	public static final int ERROR_FAIL = 1;              //!< 操作失败。
	/**
	 * 参数错误
	 */
	public static final int ERROR_ERRPARAM = 139;
	/**
	 * 设备接口软件包需升级
	 */
	public static final int ERROR_DEVICE_DISABLE = 141;
	/**
	 * 设置错误
	 */
	public static final int ERROR_ERRHANDLE = 140;
	/*!< 内存溢出错误 */
	public static final int ERROR_MEMORY_OUT = 12;
	/**
	 * 不允许操作
	 */
	public static final int ERROR_NOTPERMIT = 134;
	/**
	 * 串口模块上电失败
	 */
	public static final int ERROR_POWER_FAILED = 144;
	/**
	 * 串口模块未上电
	 */
	public static final int ERROR_NO_POWER  = 145;
	/**
	 * 设备连接失败
	 */
	public static final int ERROR_CONNECT_FAILED = 107;
	/**
	 * 设备连接超时
	 */
	public static final int ERROR_CONNECT_TIMEOUT = 110;

	public static final Logger logger = Logger.getLogger(Fiscal.class);
	/**
	 * Device name used when getInstance is given only a package.
	 */
	private static final String DEFAULT_DEVICE_NAME = "fiscal";
	
	/**
	 * Cache keyed by DeviceKeys.createKey(packageName, deviceName); the check-then-insert runs
	 * under the map's lock.
	 */
	private static Map<String, Fiscal> sInstances = new ConcurrentHashMap<String, Fiscal>();
	
	/**
	 * 获取 Fiscal 的实例。
	 *
	 * 如果已经存在 Fiscal 的实例，则返回原来的实例。
	 *
	 * @return Fiscal 的实例 。
	 */
	public static Fiscal getInstance() {
		return getInstance(MasterController.getInstance().getDefaultAppName());
	}
	
	public static Fiscal getInstance(String packageName) {
		return getInstance(packageName, DEFAULT_DEVICE_NAME);
	}
	
	/**
	 * Both names must be non-empty. Repeated calls with the same pair return the same object,
	 * whose packageName is set before it is stored.
	 */
	public static Fiscal getInstance(String packageName, String deviceName) {
		Precondition.checkNotEmpty(packageName);
		Precondition.checkNotEmpty(deviceName);
		synchronized (sInstances) {
			String key = DeviceKeys.createKey(packageName, deviceName);
			if (sInstances.containsKey(key)) {
				return sInstances.get(key);
			}
			
			Fiscal fiscal = new Fiscal(deviceName);
			fiscal.packageName = packageName;
			sInstances.put(key, fiscal);
			return fiscal;
		}
	}
	
	/**
	 * Removes every cached object for the package; removing while iterating a ConcurrentHashMap
	 * key set does not throw.
	 */
	private static void removeInstance(String packageName) {
		synchronized (sInstances) {
			for (String key : sInstances.keySet()) {
				if (DeviceKeys.matchPackageName(key, packageName)) {
					sInstances.remove(key);
				}
			}
		}
	}

	private MasterController mMCtl;
	private String packageName;
	/**
	 * Sent as GBK bytes at the head of every request.
	 */
	private String deviceName = DEFAULT_DEVICE_NAME;
	 
	private Fiscal() {
		this(DEFAULT_DEVICE_NAME);
	}
	
	private Fiscal(String deviceName) {
		this.mMCtl = MasterController.getInstance();
		this.deviceName = deviceName;
	}
	
	
	/**
	 * Same protocol as FelicaReader.RequestInvoker. Subclasses are created with fiscal.super(), so
	 * they use this object's device name, package and controller.
	 */
	public abstract class FiscalRequestInvoker {
		
		public final int sendRequest(int requestCode) {			
			Parcel request = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {	
				request.writeByteArray(StringUtil.getGBK(deviceName));
				writeArgs(request);
				
				mMCtl.request(packageName, requestCode, request, reply);
				// An empty reply returns 1 without calling readReply.
				if (reply.dataAvail() == 0) {
					logger.error("RemoteInvoker | reply data error!");
					return 1;
				}
				
				int error =  reply.readInt();
				// readReply runs whatever the error code, so subclasses read past it even on
				// failure.
				readReply(reply);
				return error;
			} catch (RequestException e) {
				e.printStackTrace();
	    		return 1;
			} finally {
				request.recycle();
				reply.recycle();
			}
		}
		
		public void writeArgs(Parcel request) {
			
		}
		
		public void readReply(Parcel reply) {
			
		}
	}
	
	/**
	 * 打开 串口
	 *
	 * @param timeout 超时时间
	 * @return {@link #ERROR_FAIL },{@link #ERROR_NONE}, {@link #ERROR_ERRHANDLE},
	 * {@link #ERROR_POWER_FAILED}, {@link #ERROR_CONNECT_FAILED}, {@link #ERROR_CONNECT_TIMEOUT}.
	 */
	public int openDevice(int timeout) {
		// The timeout is sent unchanged as one int after the device name.
		return new FiscalOpenDeviceRequest(this, timeout).sendRequest(4609);
	}

	public int closeDevice() {
		return new FiscalCloseDeviceRequest(this).sendRequest(4610);
	}

	/**
	 * recvData must be non-null. waitTime is sent as an int, and the reply bytes are handed to
	 * recvData.setData.
	 */
	public int readData(int waitTime, BytesBuffer recvData) {
		Precondition.checkNotNull(recvData);
		return new FiscalReadDataRequest(this, waitTime, recvData).sendRequest(4611);
	}

	public int writeData(byte[] sendData) {
		Precondition.checkNotNull(sendData);
		// sendData must be non-null and is sent as one byte array.
		return new FiscalWriteDataRequest(this, sendData).sendRequest(4612);
	}

	public int writeRead(byte[] sendData, int timeOut, BytesBuffer recvData) {
		Precondition.checkNotNull(sendData);
		Precondition.checkNotNull(recvData);
		// Sends the bytes and then the timeout, and passes the reply bytes to recvData.
		return new FiscalWriteReadRequest(this, sendData, timeOut, recvData).sendRequest(4613);
	}

	public int powerOn() {
		// powerOn and powerOff use the same request code and differ only in the int sent: 1 here,
		// 0 for powerOff.
		return new FiscalPowerOnRequest(this).sendRequest(4616);
	}

	public int powerOff() {
		return new FiscalPowerOffRequest(this).sendRequest(4616);
	}
	/**
	 * 获取串口上电状态
	 * @param powerState 上电状态
	 * @return {@link #ERROR_FAIL },{@link #ERROR_NONE}, {@link #ERROR_ERRHANDLE}, {@link #ERROR_NO_POWER}, {@link #ERROR_NO_POWER}.
	 */
	public int getPowerState(IntegerBuffer powerState) {
		// powerState receives the int that follows the error code; a null buffer leaves that int
		// unread.
		return new FiscalGetPowerStateRequest(this, powerState).sendRequest(4617);
	}
}
