package com.landicorp.android.eptapi.dock;

import android.os.Parcel;

import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.IntegerBuffer;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;
import com.renletro.masterctl.ServiceRequest;

/**
 * 扩展SerialPort设备
 * @see DockPort#close()
 * @see DockPort#open(int, int, int)
 * @see DockPort#clearBuffer()
 * @see DockPort#isBufferEmpty()
 * @see DockPort#read(int,BytesBuffer,int)
 * @see DockPort#write(byte[],int)
 * @see DockPort#updateConfig(int, int, int)
 */
public class DockPort
{
	/** 波特率 1200bps */
	public final static int BPS_1200 = 1;
	
	/** 波特率 2400bps */
	public final static int BPS_2400 = 2;

	/** 波特率 4800bps */
	public final static int BPS_4800 = 3;

	/** 波特率 9600bps */
	public final static int BPS_9600 = 4;
	
	/** 波特率 19200bps */
	public final static int BPS_19200 = 7;
	
	/** 波特率 57600bps */
	public final static int BPS_57600 = 8;
	
	/** 波特率 115200bps */
	public final static int BPS_115200 = 9;

	/** 波特率 38400bps */
	public final static int BPS_38400 = 10;

	/** 无校验 */
	public final static int PAR_NONE = 78;

	/** 偶校验 */
	public final static int PAR_EVEN = 69;

	/** 奇校验 */
	public final static int PAR_ODD = 79;

	/** 数据位 7 */
	public final static int DBS_7 = 7;

	/**数据位 8 */
	public final static int DBS_8 = 8;
	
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

	/**服务没有启动*/
	public final static int ERROR_SERVER_NOT_EXIST = 165;
	
	/**设备状态出错 */
	public final static int ERROR_STATUS_ERROR = 167;
	
	/**未初始化成功*/
	public final static int ERROR_INIT = 176;
	
	/**通讯错误*/
	public final static int ERROR_COMM = 177;
	
	public final static Logger logger = Logger.getLogger(DockPort.class);

	private MasterController mMCtl;

	/**
	 * This is the local view of the port state, changed only by open and close. While it is false,
	 * every call except open returns ERROR_FAIL (isBufferEmpty returns true) without contacting
	 * the service. It is volatile so a state set on one thread is seen on others.
	 */
	private volatile boolean isOpen;

	private String portName;

	private String dockerName;
	
	private String packageName;

	public DockPort(String packageName, String dockerName, String portName)
	{
		super();
		this.mMCtl = MasterController.getInstance();
		this.packageName = packageName;
		this.dockerName = dockerName;
		this.portName = portName;
	}
	
	/**
	 * 清空扩展的串口模块缓冲区
	 * @return 操作结果
	 * @see #ERROR_NONE #ERROR_SERVER_NOT_EXIST #ERROR_STATUS_ERROR
	 */
	public int clearBuffer()
	{
		if (!isOpen)
		{
			return ERROR_FAIL;
		}
		return new ServiceRequest(packageName, dockerName)
		{
			@Override
			public void writeParams(Parcel p)
			{
				p.writeByteArray(StringUtil.getGBK(portName));
			}
		}.execute(Docker.DOCKER_VSP_CLEAR_BUFFER);
	}
	
	/**
	 * 关闭扩展串口
	 * @return 关闭操作结果
	 * @see #ERROR_NONE #ERROR_SERVER_NOT_EXIST #ERROR_STATUS_ERROR
	 */
	public int close()
	{
		// Closing a port that is not open returns ERROR_FAIL, not ERROR_NONE.
		if (!isOpen)
		{
			return ERROR_FAIL;
		}
		int ret = new ServiceRequest(packageName, dockerName)
		{
			@Override
			public void writeParams(Parcel p)
			{
				p.writeByteArray(StringUtil.getGBK(portName));
			}
		}.execute(Docker.DOCKER_VSP_CLOSE);
		// A failed close keeps the port marked open, so it can still be used or closed again.
		if (ret == ERROR_NONE)
		{
			isOpen = false;
		}
		return ret;
	}
	
	/**
	 * 判断扩展串口缓冲区是否为空
	 * @return 标识缓冲区是否为空
	 */
	public boolean isBufferEmpty()
	{
		// A port that is not open reports an empty buffer.
		if (!isOpen)
		{
			return true;
		}
		final IntegerBuffer result = new IntegerBuffer();
		int ret = new ServiceRequest(packageName, dockerName)
		{
			@Override
			public void writeParams(Parcel p)
			{
				p.writeByteArray(StringUtil.getGBK(portName));
			}

			@Override
			public void readReply(Parcel p)
			{
				result.setData(p.readInt());
			}
		}.execute(Docker.DOCKER_VSP_IS_BUFFER_EMPTY);
		// 仅当请求成功且服务返回0时视为非空
		return !((ret == ERROR_NONE) && (result.getData() == 0));
	}
	
	/**
	 * 打开扩展串口
	 * @param baudRate 波特率
	 * @param parity 校验
	 * @param dataBits 数据位
	 * @return 打开操作结果
	 * @see #ERROR_NONE #ERROR_SERVER_NOT_EXIST #ERROR_STATUS_ERROR #ERROR_DEVICE_USED #ERROR_PARAM
	 */
	public int open(final int baudRate, final int parity, final int dataBits)
	{
		// There is no isOpen check here, so open may be called again while the port is already
		// open.
		int ret = new ServiceRequest(packageName, dockerName)
		{
			@Override
			public void writeParams(Parcel p)
			{
				p.writeByteArray(StringUtil.getGBK(portName));
				p.writeInt(baudRate);
				p.writeInt(parity);
				p.writeInt(dataBits);
			}
		}.execute(Docker.DOCKER_VSP_OPEN);
		// Any failure clears isOpen, even when the port was open and a repeated open is rejected,
		// e.g. with ERROR_DEVICE_USED. Later calls then return ERROR_FAIL until an open succeeds.
		isOpen = ret == ERROR_NONE;
		return ret;
	}
	
	/**
	 * 读扩展串口数据
	 * @param expectedLen 期望读取数据的长度
	 * @param buffer 读取数据缓冲区
	 * @param timeout 超时时长
	 * @return 读取操作结果
	 * @see #ERROR_NONE #ERROR_SERVER_NOT_EXIST #ERROR_STATUS_ERROR #ERROR_PARAM
	 */
	public int read(final int expectedLen, final BytesBuffer buffer, final int timeout)
	{
		// Argument checks run before the open check, so a negative length or timeout throws even
		// on a closed port. A length of 0 is accepted.
		Precondition.checkArgument(expectedLen >= 0, "expectedLen can't be negative!");
		Precondition.checkArgument(timeout >= 0, "timeout can't be negative!");
		if (!isOpen)
		{
			return ERROR_FAIL;
		}
		int ret = new ServiceRequest(packageName, dockerName)
		{
			@Override
			public void writeParams(Parcel p)
			{
				p.writeByteArray(StringUtil.getGBK(portName));
				p.writeInt(expectedLen);
				p.writeInt(timeout);
			}

			@Override
			public void readReply(Parcel p)
			{
				// buffer may be null to discard the data. With an empty reply it is left
				// unchanged, so check the return code before using it.
				if (buffer != null && p.dataAvail() > 0)
				{
					buffer.setData(p.createByteArray());
				}
			}
		}.execute(Docker.DOCKER_VSP_READ);
		return ret;
	}

	/**
	 * 修改串口参数
	 * @param baudRate 波特率
	 * @param parity 校验
	 * @param dataBits 数据位
	 * @return 修改操作结果
	 * @see #ERROR_NONE #ERROR_SERVER_NOT_EXIST #ERROR_STATUS_ERROR #ERROR_PARAM
	 */
	public int updateConfig(final int baudRate, final int parity, final int dataBits)
	{
		if (!isOpen)
		{
			return ERROR_FAIL;
		}
		return new ServiceRequest(packageName, dockerName)
		{
			@Override
			public void writeParams(Parcel p)
			{
				p.writeByteArray(StringUtil.getGBK(portName));
				p.writeInt(baudRate);
				p.writeInt(parity);
				p.writeInt(dataBits);
			}
		}.execute(Docker.DOCKER_VSP_UPDATE_CONFIG);
	}

	/**
	 * 发送数据
	 * @param data 要发送的数据
	 * @param timeout 超时时长
	 * @return 写入操作结果
	 * @see #ERROR_NONE #ERROR_SERVER_NOT_EXIST #ERROR_STATUS_ERROR #ERROR_PARAM
	 */
	public int write(final byte[] data, final int timeout)
	{
		// Only timeout is checked here; data is passed through as given.
		Precondition.checkArgument(timeout >= 0, "timeout can't be negative!");
		if (!isOpen)
		{
			return ERROR_FAIL;
		}
		return new ServiceRequest(packageName, dockerName)
		{
			@Override
			public void writeParams(Parcel p)
			{
				p.writeByteArray(StringUtil.getGBK(portName));
				p.writeByteArray(data);
				p.writeInt(timeout);
			}
		}.execute(Docker.DOCKER_VSP_WRITE);
	}
	
}
