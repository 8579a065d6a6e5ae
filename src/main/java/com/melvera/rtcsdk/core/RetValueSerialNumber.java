/*
 * Parses and builds result strings of the form "retvalue:N, serialNum:M". The static from(int,
 * int) writes that format, and from(String) reads it back into an instance that keeps both numbers
 * and the raw text.
 */
package com.melvera.rtcsdk.core;

import com.melvera.rtcsdk.core.debug.ECLogger;

public class RetValueSerialNumber {
	private static final String TAG = ECLogger.getLogger(RetValueSerialNumber.class);
	/**
	 * Both numbers stay at -1 when parsing fails, so isRetTrue returns false for text that cannot
	 * be parsed.
	 */
	private int retvalue = -1;
	public static final int UN_SERIAL_NUMBER = -1;
	private int serialNum = UN_SERIAL_NUMBER;
	private String content;
	private RetValueSerialNumber(){
		
	}
	
	private void setRetValueSerialNumber(String retInfo)
	{
		ECLogger.d(TAG, "[setRetValueSerialNumber] result :" + retInfo);
		try
		{
			// The text is stored before parsing, so from() returns it even when parsing fails.
			content = retInfo;
			String[] valueAttributes = retInfo.split(",");
			// For "retvalue:0, serialNum:12" the splits yield "0" and "12"; the space after the
			// comma falls before the colon, so parseInt never sees it.
			retvalue = Integer.parseInt(valueAttributes[0].split(":")[1]);
			serialNum = Integer.parseInt(valueAttributes[1].split(":")[1]);
		}catch(Exception e)
		{
			ECLogger.e(TAG, "ERROR:parser RetValueSerialNumber error : "+e.getMessage());
		}
	}
	
	public int getRetvalue() {
		return retvalue;
	}

	public int getSerialNum() {
		return serialNum;
	}
	
	public void setSerialNum(int serialNum)
	{
		this.serialNum = serialNum;
	}
	
	
	public boolean isRetTrue()
	{
		return retvalue == 0;
	}
	
	public static RetValueSerialNumber from(String retinfo)
	{
		RetValueSerialNumber retValueSerialNumber = new RetValueSerialNumber();
		retValueSerialNumber.setRetValueSerialNumber(retinfo);
		return retValueSerialNumber;
	}

	public static String from(int retValue, int serialNum)
	{
		return String.format("retvalue:%d, serialNum:%d", retValue, serialNum);
	}
	
    public String from(){
        return content;
    }
	public static String from(int retvalue)
	{
		return from(retvalue, 0);
	}
	
	public static String fromSerialNum(int serialNum)
	{
		return from(0, serialNum);
	}
}
