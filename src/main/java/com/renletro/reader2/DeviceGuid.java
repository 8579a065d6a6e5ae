package com.renletro.reader2;

import java.util.Locale;
import java.util.UUID;

/**
 * Holds one process-wide GUID; getInstance creates the shared instance on first call.
 */
public class DeviceGuid {
	
	public String guid;
	
	public static DeviceGuid instance;
	
	public static DeviceGuid getInstance() {
		if (instance == null)
			instance = new DeviceGuid();
		return instance;
	}
	
	public void clearGuid() {
		guid = null;
	}

	public String getGuid() {
		// Created on first use and kept until clearGuid sets it back to null.
		if (guid == null) {
			guid = generateGuid();
		}
		Logger2.debug("GUID:" + guid);
		return guid;
	}
	
	public String generateGuid() {
		// Also replaces the stored guid, so a direct call changes what getGuid returns.
		guid = UUID.randomUUID().toString().toUpperCase(Locale.getDefault());
		return guid;
	}
	
}
