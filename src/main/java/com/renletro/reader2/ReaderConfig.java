package com.renletro.reader2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Settings for one reader session; most setters return this so calls can be chained.
 */
public class ReaderConfig implements Serializable, AuthRequest {

	public String serialNumber;
	public String name;
	public String tag;
	/**
	 * Defaults to 1 until setMode is called.
	 */
	public int mode = 1;
	public boolean keepAlive = true;

	public String comment = "";
	public String remark = "";
	public String description = "";
	public String secret = "";
	public String appKey = "";
	public String firmware = "";
	public String hardwareId = "";
	public String orderNumber = "";
	public String readerModel = "";
	public String errorMessage = "";
	public String deviceName = "";
	public String appId;
	public String sdkVersion = "3.02.29_17_release";
	public String protocolVersion = "3.8";
	/**
	 * Stays 0 until setTimeout is called.
	 */
	public int timeout;
	public boolean verbose = false;
	/**
	 * Keeps insertion order, and addCandidate skips servers that are already present.
	 */
	public List<ServerInfo> candidates = new ArrayList<>();
	public List<ServerInfo> preferredServers = new ArrayList<>();
	/**
	 * Stays null until setHost is called, and while it is null resolveHost returns address.
	 */
	public String host;
	public Map<String, String> extras = new HashMap<>();
	public String userId = "";
	public String phone = "";
	public String pin = "";
	public String ipAddress = "";
	public String pinHash = "";
	public String sessionCode;
	public String cardNumber = "";
	public boolean autoRetry = true;
	public String cardType = "";
	public JSONObject extraInfo = null;
	/**
	 * Defaults to an empty string. ReaderConnector compares it with "unicom_china" to choose its
	 * link.
	 */
	public String address = "";
	public String password = "";
	public String sessionKey = "";
	public boolean offline = false;
	public JSONObject responseJson = null;
	public String region = "";
	public String channel = "";
	public String terminalId = "";
	public String operator = "";
	public String signature = "";
	public String nonce = "";

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
	
	public ReaderConfig setVerbose(boolean verbose) {
		this.verbose = verbose;
		return this;
	}

	/**
	 * Only a null host falls back to address; an empty host is returned as it is.
	 */
	public String resolveHost() {
		return host == null ? address : host;
	}

	public ReaderConfig setAddress(String address) {
		this.address = address;
		return this;
	}

	public String getAddress() {
		return address;
	}

	public ReaderConfig setPassword(String password) {
		this.password = password;
		return this;
	}

	public String getPassword() {
		return password;
	}

	public ReaderConfig setHost(String host) {
		this.host = host;
		return this;
	}

	public ReaderConfig setTag(String tag) {
		this.tag = tag;
		return this;
	}

	public String getTag() {
		return tag;
	}

	public ReaderConfig setRegion(String region) {
		this.region = region;
		return this;
	}

	public String getRegion() {
		return region;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public ReaderConfig setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
		return this;
	}

	public void setDeviceName(String name) {
		this.deviceName = name;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setSessionCode(String code) {
		this.sessionCode = code;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public ReaderConfig setMode(int mode) {
		this.mode = mode;
		return this;
	}

	public int getMode() {
		return mode;
	}

	public ReaderConfig setJson(JSONObject json) {
		this.responseJson = json;
		return this;
	}

	public JSONObject getResponseJson() {
		return responseJson;
	}

	public ReaderConfig setExtraInfo(JSONObject extra) {
		this.extraInfo = extra;
		return this;
	}

	public JSONObject getExtraInfo() {
		return extraInfo;
	}

	public ReaderConfig setCardType(String cardType) {
		this.cardType = cardType;
		return this;
	}

	public String getCardType() {
		return cardType;
	}

	/**
	 * Duplicates are judged by ServerInfo.equals, so an equal server is not added twice.
	 */
	public ReaderConfig addCandidate(ServerInfo server) {
		if (!this.candidates.contains(server)) {
			this.candidates.add(server);
		}
		return this;
	}

	public List<ServerInfo> getCandidates() {
		// This is the live list, so changes a caller makes show up in this config.
		return candidates;
	}

	/**
	 * The newest server goes to the front, and a duplicate is ignored and keeps its place. For
	 * example, adding A, B, C in turn gives [C, B, A].
	 */
	public ReaderConfig addPreferredServer(ServerInfo server) {
		if (!this.preferredServers.contains(server)) {
			if (this.preferredServers.isEmpty() || this.preferredServers.size() <= 0) {
				this.preferredServers.add(server);
			} else {
				List<ServerInfo> tempList = new ArrayList<>();
				tempList.add(server);
				for (int idx = 0; idx < this.preferredServers.size(); idx++) {
					tempList.add(this.preferredServers.get(idx));
				}
				// The list is rebuilt in place, so any reference from getPreferredServers sees the
				// new order.
				this.preferredServers.clear();
				for (ServerInfo info : tempList) {
					this.preferredServers.add(info);
				}
			}
		}
		return this;
	}

	public void clearPreferredServers() {
		this.preferredServers.clear();
	}

	/**
	 * This is the live list; clearPreferredServers empties the same object.
	 */
	public List<ServerInfo> getPreferredServers() {
		return preferredServers;
	}

	public ReaderConfig setAppId(String appId) {
		this.appId = appId;
		return this;
	}

	public String getAppId() {
		return appId;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public String getPin() {
		return pin;
	}


	public void setIpAddress(String ip) {
		this.ipAddress = ip;
	}

	public ReaderConfig setTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	public void setPinHash(String pinHash) {
		this.pinHash = pinHash;
	}

	public boolean isAutoRetry() {
		return autoRetry;
	}

	public ReaderConfig setAutoRetry(boolean autoRetry) {
		this.autoRetry = autoRetry;
		return this;
	}

	public String getProtocolVersion() {
		return protocolVersion;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}

	public void setHardwareId(String id) {
		this.hardwareId = id;
	}

	public ReaderConfig setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
		return this;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setReaderModel(String model) {
		this.readerModel = model;
	}

	public String getReaderModel() {
		return readerModel;
	}

	public void setErrorMessage(String msg) {
		this.errorMessage = msg;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public ReaderConfig setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
		return this;
	}

	public boolean isOffline() {
		return offline;
	}

	public boolean isVerbose() {
		return verbose;
	}

	@Override
	public String toString() {
		// A null or blank name falls back to serialNumber, which is null until set.
		if (name != null && name.trim().length() != 0) {
			return name;
		}
		return serialNumber;
	}


	public String getAppKey() {
		return appKey;
	}

	public String getPinHash() {
		return pinHash;
	}

	/** Hex of the session key used to decrypt the reader's answers. */
	public String getKeyHex() {
		return sessionKey;
	}

	public String getServerKey() {
		return secret;
	}

	/** The carrier the decoding servers belong to, e.g. "china_telecom". */
	public String getCarrier() {
		return resolveHost();
	}

	/** The preferred servers, or the candidates when none is preferred. */
	public List<ServerInfo> getServers() {
		return preferredServers.isEmpty() ? getCandidates() : getPreferredServers();
	}

	public List<ServerInfo> getServerList() {
		return getServers();
	}

	public List<ServerInfo> getBackupServers() {
		return getCandidates();
	}

	public void setReadType(int readType) {
		extras.put("readType", String.valueOf(readType));
	}

	public void setRequestId(String requestId) {
		extras.put("requestId", requestId);
	}

	/** Address of the first backup server, or "" when there is none. */
	public String getBackupServerId() {
		return candidates.isEmpty() ? "" : candidates.get(0).getAddress();
	}
}
