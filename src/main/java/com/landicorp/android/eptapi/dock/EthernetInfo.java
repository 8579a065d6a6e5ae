package com.landicorp.android.eptapi.dock;

import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.android.eptapi.utils.CStruct;

import java.util.Arrays;

/**
 * 以太网类
 * @see DockEthernet
 */
public class EthernetInfo extends CStruct
{
	/**地址字段长度*/
	private final static int LEN = 40;
	
	/** IP模式 */
	public int mode;
	
	/** IP地址 */
	public byte[] ip = new byte[LEN];
	
	/** 子网掩码 */
	public byte[] netmask = new byte[LEN];
	
	/** 默认网关 */
	public byte[] gateway = new byte[LEN];
	
	/** 首选DNS服务器*/
	public byte[] dns1 = new byte[LEN];
	
	/** 备用DNS服务器 */
	public byte[] dns2 = new byte[LEN];
	
	/** 备用DNS服务器 */
	public byte[] dns3 = new byte[LEN];

	/** 内部IP地址 */
	public byte[] innerIp = new byte[LEN];
	
	/**
	 * This accepts printable ASCII, from space (0x20) through tilde (0x7e).
	 */
	private static boolean isVisibleCharacter(byte b)
	{
		return (b >= 0x20) && (b <= 0x7e);
	}

	private static byte[] trimData(byte[] b)
	{
		if (b == null || b.length == 0)
		{
			return b;
		}

		int start = -1;
		for (int i = 0; i < b.length; i++)
		{
			if (isVisibleCharacter(b[i]))
			{
				start = i;
				break;
			}
		}
		if (start == -1)
		{
			return new byte[0];
		}
		// end is always overwritten, because the backward scan reaches at least start, so end >=
		// start.
		int end = 0;
		for (int i = b.length - 1; i >= 0; i--)
		{
			if (isVisibleCharacter(b[i]))
			{
				end = i;
				break;
			}
		}
		return Arrays.copyOfRange(b, start, end + 1);
	}
	
	@Override
	public String[] getDeclaredMemberNames()
	{
		// These must name the fields above exactly as declared, in the order listed, since CStruct
		// is given this list.
		return new String[] { "mode", "ip", "netmask", "gateway", "dns1", "dns2", "dns3","innerIp" };
	}
	
	/**
	 * 获取DNS1
	 * @return DNS1
	 */
	public String getDns1()
	{
		return BytesUtil.fromBytes(trimData(dns1));
	}
	
	/**
	 * 获取DNS2
	 * @return DNS2
	 */
	
	public String getDns2()
	{
		return BytesUtil.fromBytes(trimData(dns2));
	}
	
	/**
	 * 获取DNS3
	 * @return DNS3
	 */
	public String getDns3()
	{
		return BytesUtil.fromBytes(trimData(dns3));
	}
	
	/**
	 * 获取网关
	 * @return 网关
	 */
	public String getGateway()
	{
		return BytesUtil.fromBytes(trimData(gateway));
	}
	
	/**
	 * 获取内部IP地址
	 * @return 内部IP地址
	 */
	public String getInnerIp()
	{
		return BytesUtil.fromBytes(trimData(innerIp));
	}
	
	/**
	 * 获取本地ip地址
	 * @return 本地ip地址
	 */
	public String getIp()
	{
		return BytesUtil.fromBytes(trimData(ip));
	}
	
	/**
	 * 获取IP模式
	 * @return IP模式
	 */
	public int getMode()
	{
		return mode;
	}
	
	/**
	 * 获取子网掩码
	 * @return 子网掩码
	 */
	public String getNetmask()
	{
		return BytesUtil.fromBytes(trimData(netmask));
	}
	
	/**
	 * 设置DNS1
	 * @param dns1 DNS1
	 */
	public void setDns1(String dns1)
	{
		// Setters write into the existing 40-byte array instead of replacing it. Getters trim on
		// read, so non-printable padding around the value is not returned.
		setBytes(this.dns1, BytesUtil.toBytes(dns1));
	}
	
	/**
	 * 设置DNS2
	 * @param dns2 DNS2
	 */
	public void setDns2(String dns2)
	{
		setBytes(this.dns2, BytesUtil.toBytes(dns2));
	}

	/**
	 * 设置DNS3
	 * @param dns3 DNS3
	 */
	public void setDns3(String dns3)
	{
		setBytes(this.dns3, BytesUtil.toBytes(dns3));
	}

	/**
	 * 设置网关
	 * @param gateway 网关
	 */
	public void setGateway(String gateway)
	{
		setBytes(this.gateway, BytesUtil.toBytes(gateway));
	}
	
	/**
	 * 设置内部IP地址
	 * @param innerIp 内部IP地址
	 */
	public void setInnerIp(String innerIp)
	{
		setBytes(this.innerIp, BytesUtil.toBytes(innerIp));
	}
	
	/**
	 * 设置IP地址
	 * @param ip IP地址
	 */
	public void setIp(String ip)
	{
		setBytes(this.ip, BytesUtil.toBytes(ip));
	}
	
	/**
	 * 设置IP模式
	 * @param mode IP模式
	 */
	public void setMode(int mode)
	{
		this.mode = mode;
	}
	
	/**
	 * 设置子网掩码
	 * @param netmask 子网掩码
	 */
	public void setNetmask(String netmask)
	{
		setBytes(this.netmask, BytesUtil.toBytes(netmask));
	}
	
}
