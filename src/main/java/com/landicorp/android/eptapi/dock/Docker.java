/*
 * Base class for a dock device addressed by service package and dock name. It holds the shared
 * constants: port names, error and status codes, and the VSP (256 and up) and Ethernet (512 and
 * up) command codes that DockPort and DockEthernet send. Its one operation, getDockStatus, is a
 * blocking ServiceRequest whose reply int is written into a caller-supplied buffer.
 */
package com.landicorp.android.eptapi.dock;

import android.os.Parcel;

import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.IntegerBuffer;
import com.landicorp.android.eptapi.utils.Precondition;
import com.renletro.masterctl.ServiceRequest;

/**
 * Docker类
 */
public abstract class Docker
{
	/** 串口 */
	public final static String BASECOM0 = "BASECOM0";

	/**虚拟USB串口 */
	public final static String BASEUSBCOM1 = "BASEUSBCOM1";

	/**扩展USB串口 */
	public final static String BASEUSBCOM2 = "BASEUSBCOM2";

	/** USB扩展坞 */
	public final static String BASEUSBD = "BASEUSBD";

	/** Bluetooth设备 */
	public final static String DOCKER_BT = "BT";

	/** Wifi设备 */
	public final static String DOCKER_WIFI = "WIFI";

	/** 以太网设备 */
	public final static String ETH = "ETH";

	/**打开操作成功*/
	public final static int ERROR_NONE = 0;

	/**操作失败*/
	public final static int ERROR_FAIL = 1;

	/**设备忙*/
	public final static int ERROR_DEVICE_USED = 137;

	/**操作超时*/
	public final static int ERROR_TIMEOUT = 138;

	/**参数错误*/
	public final static int ERROR_PARAM = 139;

	/**设备不可用*/
	public final static int ERROR_DEVICE_DISABLE = 141;

	/**服务没有启动*/
	public final static int ERROR_SERVER_NOT_EXIST = 165;

	/**通信出错*/
	public final static int ERROR_COMM_ERROR = 166;

	/**设备状态出错*/
	public final static int ERROR_STATUS_ERROR = 167;

	/**多次重连失败*/
	public final static int ERROR_RECONNECT_TIMEOUT = 168;

	/** 其他设备 */
	public final static int STATUS_OTHER = 160;

	/** 通道未打开 */
	public final static int STATUS_CHANNEL_NOT_OPENED = 161;

	/** 设备未配对 */
	public final static int STATUS_UNPAIRED = 162;

	/** 设备已配对 */
	public final static int STATUS_PAIRED = 163;

	/** 设备通道已连接 */
	public final static int STATUS_CHANNEL_CONNECTED = 164;

	/** 读数据 */
	public final static int DOCKER_VSP_READ = 259;

	/** 关闭vsp */
	public final static int DOCKER_VSP_CLOSE = 257;

	/** 打开vsp */
	public final static int DOCKER_VSP_OPEN = 256;

	/** 写数据 */
	public final static int DOCKER_VSP_WRITE = 258;

	/** 判断缓冲区是否为空 */
	public final static int DOCKER_VSP_IS_BUFFER_EMPTY = 260;

	/** 清空缓冲区 */
	public final static int DOCKER_VSP_CLEAR_BUFFER = 261;

	/** 更新配置 */
	public final static int DOCKER_VSP_UPDATE_CONFIG = 262;


	/** 打开以太网 */
	public final static int DOCKER_ETH_OPEN = 512;

	/** 关闭以太网 */
	public final static int DOCKER_ETH_CLOSE = 513;

	/** 	设置以太网参数 */
	public final static int DOCKER_ETH_SET_NETWORK_INFO = 516;

	/**获取以太网参数 */
	public final static int DOCKER_ETH_GET_NETWORK_INFO = 517;

	/**
	 * Equal to DOCKER_VSP_OPEN and DOCKER_ETH_OPEN, the first code in each command group.
	 */
	private static final int DOCKER_VSP_OFFSET = 256;
	
	private static final int DOCKER_ETH_OFFSET = 512;
	
	/**
	 * Dock-level command codes; getDockStatus sends DOCKER_GET_DOCKER_STATUS.
	 */
	private static final int DOCKER_GET_ALL_DOCKER_INFOS = 1;
	
	private static final int DOCKER_GET_DOCKER_STATUS = 2;
		
	private final static Logger logger = Logger.getLogger(Docker.class);
	
	private MasterController mMCtrl;
	
	/** 服务包名 */
	public String packageName;
	
	/**当前注册的Docker名称*/
	public String dockerName;
	
	public Docker(String packageName, String dockerName)
	{
		super();
		mMCtrl = MasterController.getInstance();
		this.packageName = packageName;
		this.dockerName = dockerName;
	}
	
	/**
	 * 获取扩展坞状态
	 * @param status 返回的扩展坞状态
	 * @return 操作结果
	 */
	public int getDockStatus(final IntegerBuffer status)
	{
		// The buffer must be non-null because readReply writes into it. No parameters are written.
		// When the reply is empty, status is left as it was, and the returned request code is the
		// only result.
		Precondition.checkNotNull(status);
		return new ServiceRequest(packageName, dockerName) {

			@Override
			public void readReply(Parcel reply) {
				if(reply.dataAvail() > 0)
					status.setData(reply.readInt());
			}
		}.execute(DOCKER_GET_DOCKER_STATUS);
	}
}
