/*
 * Drives an Ethernet port on a dock through the MasterController service, addressed by service
 * package, dock name and port name. Opening and closing are blocking requests that return a status
 * code. Reading and writing network info are asynchronous: each call saves its listener in
 * ServiceVariable, installs it on the controller and sends the request. The listener's onListened
 * parses the reply and removes that saved entry. The remembered ids make a second get or set fail
 * with ERROR_FAIL while the first is still registered, and let close drop both pending listeners.
 */
package com.landicorp.android.eptapi.dock;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.listener.RemoteListener;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.service.ServiceVariable;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;
import com.renletro.masterctl.ServiceRequest;

/**
 * 扩展Ethernet设备
 * @see DockEthernet#open()
 * @see DockEthernet#close()  
 * @see DockEthernet#getEthernetInfo(GetEthernetInfoListener)
 * @see DockEthernet#setEthernetInfo(EthernetInfo,SetEthernetInfoListener)
 */
public class DockEthernet
{
	/** 打开操作成功 */
	public final static int ERROR_NONE = 0;
	
	/** 操作失败 */
	public final static int ERROR_FAIL = 1;
	
	/** 设备忙 */
	public final static int ERROR_DEVICE_USED = 137;

	/** 操作超时 */
	public final static int ERROR_TIMEOUT = 138;

	/** 参数错误 */
	public final static int ERROR_PARAM = 139;

	/** 设备不可用 */
	public final static int ERROR_DEVICE_DISABLE = 141;

	/** 服务没有启动 */
	public final static int ERROR_SERVER_NOT_EXIST = 165;
	
	/** 设备状态出错 */
	public final static int ERROR_STATUS_ERROR = 167;

	/** 通讯错误 */
	public final static int ERROR_COMM = 193;

	/** 多次重连失败 */
	public final static int ERROR_RECONNECT_TIMEOUT = 194;
	
	public final static Logger logger = Logger.getLogger(DockEthernet.class);

	private MasterController mMCtl;

	/**
	 * Ids returned by ServiceVariable.saveListener for the pending get and set listeners. They are
	 * used both to detect a call still in progress and to remove and uninstall its listener.
	 */
	private int mOnGetListenerId;
	private int mOnSetListenerId;

	private String packageName;
	private String dockerName;
	private String portName;
	
	public DockEthernet(String packageName, String dockerName, String portName)
	{
		super();
		this.mMCtl = MasterController.getInstance();
		this.packageName = packageName;
		this.dockerName = dockerName;
		this.portName = portName;
	}
	
	/**
	 * 关闭Ethernet设备
	 * @return 关闭操作结果
	 * @see #ERROR_NONE #ERROR_COMM #ERROR_FAIL #ERROR_DEVICE_USED #ERROR_DEVICE_DISABLE
	 */
	public int close()
	{
		// Pending get and set listeners are removed and uninstalled before the close request is
		// sent. Only the port name, as GBK bytes, goes in the parameters.
		stopLocal();
		return new ServiceRequest(packageName, dockerName)
		{
			@Override
			public void writeParams(Parcel params)
			{
				params.writeByteArray(StringUtil.getGBK(portName));
			}
		}.execute(Docker.DOCKER_ETH_CLOSE);
	}
	
	/**
	 * 获取Ethernet信息，结果通过监听接口返回
	 * @param getEthernetInfoListener 获取结果的监听接口
	 */
	public void getEthernetInfo(final GetEthernetInfoListener getEthernetInfoListener)
	{
		Precondition.checkNotNull(getEthernetInfoListener);
		// While the listener saved by the previous get is still registered, nothing is sent, and
		// the new listener gets ERROR_FAIL straight away.
		if (ServiceVariable.getListener(packageName, mOnGetListenerId) != null)
		{
			logger.error("### getEthernetInfo has not finished! ###");
			getEthernetInfoListener.onError(ERROR_FAIL);
			return;
		}
		// The lock on the listener makes the started check and the binding atomic with onDetached
		// and stopLocal, which lock it too. A started listener bound to another device is
		// rejected, but one bound to this device may be reused.
		synchronized (getEthernetInfoListener)
		{
			if (getEthernetInfoListener.isStarted() && getEthernetInfoListener.getDevice() != this)
			{
				throw new IllegalArgumentException("one listener cannot be used to listen two devices!");
			}
			getEthernetInfoListener.setDevice(this);
			getEthernetInfoListener.setStarted(true);
			getEthernetInfoListener.setPackageName(packageName);
		}

		// The listener is saved before the request goes out, so the stopLocal in onListened can
		// find and remove it however soon the reply comes.
		mOnGetListenerId = ServiceVariable.saveListener(packageName, getEthernetInfoListener);
		Parcel p = Parcel.obtain();
		try
		{
			// Parcel layout: command code, then dock name and port name as GBK bytes; it is sent
			// as request 5120.
			p.writeInt(Docker.DOCKER_ETH_GET_NETWORK_INFO);
			p.writeByteArray(StringUtil.getGBK(dockerName));
			p.writeByteArray(StringUtil.getGBK(portName));
			mMCtl.installListener(packageName, getEthernetInfoListener);
			mMCtl.request(packageName, 5120, p, getEthernetInfoListener);
		}
		catch (RequestException e)
		{
			e.printStackTrace();
			// When the request fails, the started flag is cleared and the saved entry removed, so
			// a later get is not refused. Then ERROR_FAIL is reported.
			getEthernetInfoListener.stopLocal();
			getEthernetInfoListener.onError(ERROR_FAIL);
		}
		finally
		{
			// The parcel is recycled on every path, including after a RequestException.
			p.recycle();
		}
	}

	/**
	 * 获取Ethernet信息返回的监听接口
	 */
	public static abstract class GetEthernetInfoListener extends RemoteListener
	{
		public final static int ID = 2818;
		private boolean isStarted;
		private DockEthernet device;

		public DockEthernet getDevice()
		{
			return device;
		}

		@Override
		public final int getEventId()
		{
			return ID;
		}

		public boolean isStarted()
		{
			return isStarted;
		}

		@Override
		public void onCrash()
		{
			// A crash is reported as ERROR_FAIL. onDetached below only clears the started flag and
			// leaves the device's saved entry in place.
			onError(ERROR_FAIL);
		}

		@Override
		public void onDetached()
		{
			synchronized (this)
			{
				setStarted(false);
			}
		}

		/**
		 * 操作错误
		 * @param errorCode
		 */
		public abstract void onError(int errorCode);

		@Override
		public final void onListened(Parcel p)
		{
			// stopLocal runs before any callback, so onSuccess or onError may start a new get
			// right away. An empty reply gives ERROR_FAIL. Otherwise the first int is the status;
			// on ERROR_NONE a byte array follows, and a null array yields an EthernetInfo with
			// default fields.
			stopLocal();
			if (p.dataAvail() == 0)
			{
				logger.error("# GetEthernetInfoListener | onListened | reply data error!");
				onError(ERROR_FAIL);
			}
			else
			{
				int errCode = p.readInt();
				if (errCode == ERROR_NONE)
				{
					byte[] data = p.createByteArray();
					EthernetInfo ethernetInfo = new EthernetInfo();
					if (data != null)
					{						
						ethernetInfo.fromBinary(data);
					}
					onSuccess(ethernetInfo);
				}
				else
				{
					onError(errCode);
				}
			}
		}

		/**
		 * 操作成功
		 * @param ethernetInfo 获取到的Ethernet信息
		 */
		public abstract void onSuccess(EthernetInfo ethernetInfo);

		public void setDevice(DockEthernet device)
		{
			this.device = device;
		}

		/**
		 * 上层使用保留函数
		 * @param isStarted
		 */
		public void setStarted(boolean isStarted)
		{
			this.isStarted = isStarted;
		}

		/**
		 * Uses the device bound in getEthernetInfo, so it is only valid after that call has bound
		 * one.
		 */
		private void stopLocal()
		{
			synchronized (this)
			{
				setStarted(false);
			}
			device.stopGetInfoLocal();
		}
	}

	/**
	 * 打开Ethernet设备
	 * @return 打开操作结果
	 * @see #ERROR_NONE #ERROR_COMM #ERROR_FAIL #ERROR_DEVICE_USED #ERROR_DEVICE_DISABLE
	 */
	public int open()
	{
		return new ServiceRequest(packageName, dockerName)
		{
			@Override
			public void writeParams(Parcel params)
			{
				params.writeByteArray(StringUtil.getGBK(portName));
			}
		}.execute(Docker.DOCKER_ETH_OPEN);
	}
	
	/**
	 * 设置Ethernet信息，结果通过监听接口返回
	 * @param ethernetInfo Ethernet信息
	 * @param setEthernetInfoListener 设置结果的监听接口
	 */
	public void setEthernetInfo(EthernetInfo ethernetInfo, final SetEthernetInfoListener setEthernetInfoListener)
	{
		Precondition.checkNotNull(ethernetInfo);
		Precondition.checkNotNull(setEthernetInfoListener);
		// Same guard, lock and registration steps as getEthernetInfo, but with the set listener's
		// own id.
		if (ServiceVariable.getListener(packageName, mOnSetListenerId) != null)
		{
			logger.error("### setEthernetInfo has not finished! ###");
			setEthernetInfoListener.onError(ERROR_FAIL);
			return;
		}
		synchronized (setEthernetInfoListener)
		{
			if (setEthernetInfoListener.isStarted() && setEthernetInfoListener.getDevice() != this)
			{
				throw new IllegalArgumentException("one listener cannot be used to listen two devices!");
			}
			setEthernetInfoListener.setDevice(this);
			setEthernetInfoListener.setStarted(true);
			setEthernetInfoListener.setPackageName(packageName);
		}

		mOnSetListenerId = ServiceVariable.saveListener(packageName, setEthernetInfoListener);
		Parcel p = Parcel.obtain();
		try
		{
			p.writeInt(Docker.DOCKER_ETH_SET_NETWORK_INFO);
			p.writeByteArray(StringUtil.getGBK(dockerName));
			p.writeByteArray(StringUtil.getGBK(portName));
			// Appended after dock and port name: the info serialized by toBinary.
			p.writeByteArray(ethernetInfo.toBinary());
			mMCtl.installListener(packageName, setEthernetInfoListener);
			mMCtl.request(packageName, 5120, p, setEthernetInfoListener);
		}
		catch (RequestException e)
		{
			e.printStackTrace();
			setEthernetInfoListener.stopLocal();
			setEthernetInfoListener.onError(ERROR_FAIL);
		}
		finally
		{
			p.recycle();
		}
	}

	/**
	 * 设置Ethernet信息返回的监听接口
	 */
	public static abstract class SetEthernetInfoListener extends RemoteListener
	{
		public final static int ID = 2817;
		private boolean isStarted;
		private DockEthernet device;

		public DockEthernet getDevice()
		{
			return device;
		}

		@Override
		public final int getEventId()
		{
			return ID;
		}

		public boolean isStarted()
		{
			return isStarted;
		}

		@Override
		public void onCrash()
		{
			onError(ERROR_FAIL);
		}

		@Override
		public void onDetached()
		{
			synchronized (this)
			{
				setStarted(false);
			}
		}

		/**
		 * 操作错误
		 * @param errorCode
		 */
		public abstract void onError(int errorCode);

		@Override
		public final void onListened(Parcel p)
		{
			// The reply carries only a status int. An empty reply is treated as ERROR_FAIL.
			stopLocal();
			if (p.dataAvail() == 0)
			{
				logger.error("# SetEthernetInfoListener | onListened | reply data error!");
				onError(ERROR_FAIL);
			}
			else
			{
				int errCode = p.readInt();
				if (errCode == ERROR_NONE)
				{
					onSuccess();
				}
				else
				{
					onError(errCode);
				}
			}
		}

		/**
		 * 操作成功
		 */
		public abstract void onSuccess();

		public void setDevice(DockEthernet device)
		{
			this.device = device;
		}

		/**
		 * 上层使用保留函数
		 * @param isStarted
		 */
		public void setStarted(boolean isStarted)
		{
			this.isStarted = isStarted;
		}

		private void stopLocal()
		{
			synchronized (this)
			{
				setStarted(false);
			}
			device.stopSetInfoLocal();
		}
	}

	/**
	 * Clears both pending requests, the set listener first and then the get listener.
	 */
	private void stopLocal()
	{
		stopSetInfoLocal();
		stopGetInfoLocal();
	}

	private void stopGetInfoLocal()
	{
		// The controller listener is uninstalled only when removeListener returns an id. Repeated
		// calls, such as from close after onListened, then do nothing.
		Integer listenerId = ServiceVariable.removeListener(packageName, mOnGetListenerId);
		if (listenerId != null)
		{
			mMCtl.uninstallListener(packageName, listenerId);
		}
	}

	private void stopSetInfoLocal()
	{
		Integer listenerId = ServiceVariable.removeListener(packageName, mOnSetListenerId);
		if (listenerId != null)
		{
			mMCtl.uninstallListener(packageName, listenerId);
		}
	}

}
