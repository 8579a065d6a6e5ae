/*
 * Represents one framed message: a header, a two-byte length, a command byte, a status byte, a
 * payload and a closing byte. parse reads a frame from a byte array into the fields, and toBytes
 * writes them back in the same layout. toBytes takes the payload from getData, so a subclass can
 * supply it in another form. The setters return the packet so calls can be chained.
 */
package com.renletro.packet;

import com.renletro.connection.Connection;
import com.renletro.util.ByteUtil;

import java.io.IOException;

/**
 * 通讯数据包
 */
public class Packet {
    /**报文头部*/
    public byte[] header = {0x55, (byte) 0xaa};
    /**指令编码*/
    public byte cmd;
    /**状态*/
    public byte status;
    /**报文数据*/
    public byte[] data = new byte[0];
    /**校验码*/
    public byte trailer = 0;
    /**加密模块*/
    public Connection cryptor;

	public Packet setCmd(byte b) {
		this.cmd = b;
		return this;
	}
	
	/**
	 * Clamps length to the bytes left after offset. For example, 5 bytes with offset 3 and length
	 * 4 give a length of 2. If nothing is left, the current data is kept.
	 */
	public Packet setDataRange(int offset,int length,byte... bts){
		if(offset+length> bts.length){
			length=bts.length-offset;
		}
		if(length<0){
			return this;
		}
		 data=new byte[length];
		 System.arraycopy(bts, offset, data, 0, length);
		return this;
	}
    
	public Packet setCryptor(Connection cryptor){
		this.cryptor=cryptor;
		return this;
	}
	
	public Packet setData(byte... bts){
		return setDataRange(0,bts.length,bts);
	}
	
	/**
	 * 解析字节数组
	 * @param byts
	 * @throws IOException 
	 */
 	public void parse(byte[] byts) throws IOException{
		parse(byts,0);
	}
	
	 /**
	  * The length field counts command and status plus payload, so the payload is len-2 bytes and
	  * the closing byte follows it. For example, a 7-byte frame with len 2 has an empty payload
	  * and its closing byte at offset+6.
	  */
	 public void parse(byte[] bytes, int offset) throws IOException {
		 offset=offset<=0?0:offset;
		 if(bytes==null||bytes.length-offset<7){
			 throw new IOException("数据格式不正确，长度应当大于7");
		 }
		 setHeader(bytes[offset],bytes[offset+1]);
	        int len = ByteUtil.bytesToInt(false, offset+2, 2, bytes) ;
	        // Rejects the frame unless the closing byte at offset+4+len lies inside the array.
	        if(offset+4+len>=bytes.length){
	        	throw new IOException("数据长度不正确");
	        }
	        cmd = bytes[offset+4];
	        status=bytes[offset+5];
	        this.setDataRange(offset+6,len-2, bytes);
	        // Handed on through setData, so a subclass such as TextPacket takes the payload too.
	        this.setData(data);
	        trailer = bytes[offset+6 + len - 2];
	        
	    }
	 
	 	/**
	 	 * 返回字节数据
	 	 * @return
	 	 */
	 	public byte[] toBytes(){
	        byte[] datas = getData();
	        // The array holds the header, two length bytes, command, status, payload and closing
	        // byte. A 2-byte header and 3-byte payload give 10 bytes with a length field of 5.
	        byte[] bytes = new byte[header.length + 4 + datas.length + 1];
	        System.arraycopy(header, 0, bytes, 0, header.length);
	        System.arraycopy(ByteUtil.intToBytes(datas.length + 2, false), 0, bytes, header.length, 2);
	        bytes[header.length + 2] = cmd;
	        bytes[header.length + 3] = status;
	        System.arraycopy(datas, 0, bytes, header.length + 4, datas.length);
	        bytes[bytes.length - 1] =trailer;
	        return bytes;
	    }

	/**
	 * @return the cmd
	 */
	public byte getCmd() {
		return cmd;
	}

	/**
	 * 获得data字段的长度
	 * @return
	 */
	public int getDataLength(){
		// Reads the field directly rather than calling getData, so an overriding getData has no
		// effect on this count.
		return this.data==null?0:data.length;
	}
	
	public Packet setTrailer(byte b) {
		this.trailer=b;
		return this;
	}

	public Packet setHeader(byte... bytes) {
		this.header=bytes;
		return this;
	}

	public Packet setStatus(byte s) {
		this.status=s;
		return this;
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * @return the status
	 */
	public byte getStatus() {
		return status;
	}

}
