package com.renletro.reader2;

public interface StateListener {

	/**
	 * ReaderConnector.setState calls this with each new state value.
	 */
	void stateChanged(int state);
	
}
