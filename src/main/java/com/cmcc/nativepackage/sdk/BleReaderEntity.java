/*
 * Holds the settings that SimCard.getBleReaderForReaderName copies from a matching table entry,
 * for BleReaderWriteCard to read back when configuring a reader. Every field starts as an empty
 * string, false or 0, so the getters return those defaults until a setter runs.
 */
package com.cmcc.nativepackage.sdk;

/**
 * BLE读卡器的所有属性信息
 */
public class BleReaderEntity {
	/**
	 * 读写器名称
	 */
	private String readerName = "";
	/**
	 * 制造厂商
	 */
	private String manufacturer = "";
	/**
	 * 读写器so库动态库名称
	 */
	private String readerSOName = "";
	/**
	 * 读写器的型号
	 */
	private String readerModel = "";
	/**
	 * 读写器是否需要配对
	 */
	private boolean bleFlag = false;
	/**
	 * 读写器类型
	 */
	private int readerType = 0;
	/**
	 * 读写器配对密码
	 */
	private String passWord = "";

	public String getReaderName() {
		return readerName;
	}

	public void setReaderName(String readerName) {
		this.readerName = readerName;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getReaderSOName() {
		return readerSOName;
	}

	public void setReaderSOName(String readerSOName) {
		this.readerSOName = readerSOName;
	}

	public String getReaderModel() {
		return readerModel;
	}

	public void setReaderModel(String readerModel) {
		this.readerModel = readerModel;
	}

	public boolean getBleFlag() {
		return bleFlag;
	}

	public void setBleFlag(boolean bleFlag) {
		this.bleFlag = bleFlag;
	}

	public int getReaderType() {
		return readerType;
	}

	public void setReaderType(int readerType) {
		this.readerType = readerType;
	}

	public String getPassWord() {
		return passWord;
	}

	/**
	 * The password is passed to ConfigReader as a char array, and BleReaderWriteCard logs it only
	 * as a mask.
	 */
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
}
