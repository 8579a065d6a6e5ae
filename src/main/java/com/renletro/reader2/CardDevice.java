package com.renletro.reader2;

import com.renletro.packet.Packet;

/**
 * Reader operations that exchange Packets or return int results.
 */
public interface CardDevice {

	void setStateAdapter(StateListener listener);
	
	int open();
	
	int close();
	
	int state();
	
	Packet authId(Packet request);
	
	Packet readInfo(Packet request);
	
	Packet cardPowerOn();
	
	Packet transmitAPDU(Packet request);
		
	int closeId();
	
	Packet openId();
	
	Packet transCmd(Packet request);
	
}
