/*
 * Printer contract: raw bytes are sent with an alignment, and events reach a registered listener
 * as an id and a message.
 */
package com.renletro.reader;

public interface Printer {

	public interface EventListener {
		public void onEvent(int eventId, String message);
	}

	void setListener(EventListener listener);

	public enum Alignment {
		LEFT, CENTER, RIGHT
	};

	/**
	 * 发送待打印数据!
	 */
	void sendData(byte[] data, Alignment alignment);

}
