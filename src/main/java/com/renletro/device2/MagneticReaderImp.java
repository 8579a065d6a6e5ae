/*
 * Reads a magnetic card through the platform's magnetic service and decodes the second track from
 * the raw bytes. readRawCard rebinds and re-registers when the binder has died, and returns null
 * on any failure. parseTrack cuts a fixed 88-byte section out of the raw block. decodeTrack trims
 * that section at the first pair of 0xFF bytes, inverts it, splits the bits into parity-checked
 * 5-bit characters, tries several alignments and keeps the longest result.
 */
package com.renletro.device2;

import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;

import com.renletro.exception.CardException;
import com.renletro.magnetic.IMagneticService;
import com.renletro.reader.IMagneticReader;
import com.renletro.service.ServiceManager2;

import java.util.Arrays;

public final class MagneticReaderImp implements IMagneticReader {

	/**
	 * This is the 5-bit character set, indexed by the low four data bits; ';' is the start marker
	 * and '?' ends the track.
	 */
	public static final char[] digitTable = "0123456789:;<=>?".toCharArray();
	public static final char[] charTable = " !\'#$%&\'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_".toCharArray();
	public static final byte[] parityTable = {(byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1};
	public static final byte[] parityMask = new byte[parityTable.length];
	
	public WeiposConnection platform;
	public IMagneticService magneticService;
	
	static {
		for (int i = 0; i < parityTable.length; i++) {
			parityMask[i] = (byte) (parityTable[i] << 4 | i);
		}
	}
	
	public MagneticReaderImp() throws CardException {
		platform = (WeiposConnection) WeiposConnection.getInstance();
		if (platform.ensureConnected()) {
			bindService();
		}
	}

	@Override
	public String readTrack() {
		byte[] data = readRawCard();
		if (data != null) {
			return parseTrack(data);
		}
		return null;
	}

	public final void ensureConnected() {
		if (!platform.ensureConnected()) return;
		if (magneticService != null) {
			IBinder binder = magneticService.asBinder();
			// The existing proxy is reused only if both checks pass; otherwise it is dropped and
			// bindService looks the service up again.
			if ((binder.isBinderAlive() && binder.pingBinder())) {
				return;
			}
		}
		
		magneticService = null;
		bindService();
		if (magneticService == null) {
			platform.logNotFound(MagneticReaderImp.class.getName());
		}
	}

	public final void bindService() throws CardException {
		ServiceManager2 manager = platform.getWuiServiceBinder();
		try {
			IBinder binder = manager.getService("service_magnetic");
			if (binder != null) {
				magneticService = IMagneticService.Stub.asInterface(binder);
				if (magneticService != null) {
					magneticService.register(platform.getPackageName());
				}
			} else {
				platform.sendError(String.format("不支持 %s能力！", "MagneticReader"));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			platform.sendError(e.getMessage());
		}
	}

	public byte[] readRawCard() {
		ensureConnected();
		if (magneticService != null) {
			try {
				return magneticService.readCard();
			} catch (DeadObjectException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 高位为低 4 位对应的校验位时校验通过。
	 * **/
	public static boolean checkParity(int code) {
		// For example, code 0x1B has high part 1 and low part 11, so it passes only when
		// parityTable[11] is 1. A code above 31, or a negative byte, never passes.
		return ((code >> 4) == parityTable[code & 15]);
	}

	public static char decodeChar(int value) {
		if (checkParity(value)) {
			return digitTable[value & 15];
		} else {
			return 0;
		}
	}

	public static String decodeTrack(byte[] data) {
		int index = indexOfDoubleByte(data, (byte) 0xFF);
		// indexOfDoubleByte returns 0 when no pair is found, so a missing terminator and a pair
		// within the first five bytes both give null.
		if (index <= 4) {
			return null;
		}
		data = Arrays.copyOf(data, index);
		invertBits(data);
		
		// 二磁道
		String track2 = "";
		// Tries eight starting bits while reading backwards from the end. For example, a 60-byte
		// copy gives 96 characters read from bit 479 at offset 0, and 94 characters read from bit
		// 472 at offset 7.
		for (int index1 = 0; index1 < 8; index1++) {
			int maxLen = 0;
			byte[] bytes;
			
			bytes = unpackBits(data, data.length * 8 - index1, 0);
			if (decodeChar(bytes[0]) == ';' && decodeChar(bytes[1]) != 0) {
				maxLen = findEnd(bytes);
				
				StringBuilder builder = new StringBuilder();
				char ch;
				for (int i = 1; i < maxLen; i++) {
					ch = decodeChar(bytes[i]);
					// Stops at the first character that fails parity or at '?', so the end marker
					// is never kept.
					if (ch != 0 && ch != '?') {
						builder.append(ch);
					} else {
						break;
					}
				}
				if (track2.length() < builder.length()) {
					track2 = builder.toString();
				}
			}
		}
		// A forward reading from bit 0 is tried only when no backward reading gave more than four
		// characters, and its result replaces track2 whatever its length.
		if (track2.length() <= 4) {
			byte[] bytes2;
			bytes2 = unpackBits(data, 0, data.length * 8);
			if (decodeChar(bytes2[0]) == ';' && decodeChar(bytes2[1]) != 0) {
				int max = findEnd(bytes2);
				
				StringBuilder builder = new StringBuilder();
				char ch;
				for (int i = 1; i < max; i++) {
					ch = decodeChar(bytes2[i]);
					if (ch != 0 && ch != '?') {
						builder.append(ch);
					} else {
						break;
					}
				}
				System.out.println(builder);
				track2 = builder.toString();
			}
		}
		
		return (track2 == null || track2.length() < 4) ? null : track2;
	}

	public static String parseTrack(byte[] raw) {
		final int trackLen = 88;
		final int trackBytes = 90;
		final int totalLen = 270;
		if (raw.length < totalLen) {
			return null;
		}
		
		byte[] data = Arrays.copyOfRange(raw, trackBytes, trackBytes + trackLen);
		return decodeTrack(data);
	}
	
	public static int findEnd(byte[] data) {
		int len = data.length;
		char ch;
		for (int i = 0; i < data.length; i++) {
			ch = decodeChar(data[i]);
			if (ch == 0) {
				len = i;
				break;
			}
		}
		return len;
	}
	
	public static int indexOfDoubleByte(byte[] data, byte obj) {
		for (int i = 0; i < data.length - 1; i++) {
			if (data[i] == obj && data[i + 1] == obj) {
				return i;
			}
		}
		return 0;
	}

	public static void invertBits(byte[] data) {
		for (int i = 0; i < data.length; i++) {
			// (byte)0xFFFFFFFF is -1, so the XOR flips all eight bits of each byte.
			data[i] ^= (byte) 0xFFFFFFFF;
		}
	}

	/**
	 * 从位流中每 5 位取一个字符，start 大于 end 时逆向读取。
	 * **/
	public static byte[] unpackBits(byte[] data, int start, int end) {
		byte[] result;
		if (start <= end) {
			result = new byte[(end-start)/5];
			for (int i = 0; i < result.length; i++) {
				int block = 0;
				int beg = start + i*5;
				for (int j = 0; j < 5; j++) {
					int pos = beg + j;
					// Bits are taken most significant first within each byte, and the first bit
					// read lands in bit 0 of the character.
					block = block | (((data[pos >> 3] >> 7 - (pos & 7)) & 1) << j);
				}
				result[i] = (byte)block;
			}
		} else {
			// Reverse mode reads from bit start-1 downward. For example, start 16 and end 0 give 3
			// characters, and the first is built from bits 15 to 11, where bit 15 is the lowest
			// bit of data[1].
			result = new byte[(start-end)/5];
			for (int i = 0; i < result.length; i++) {
				int block = 0;
				int beg = (start-i*5-1);
				for (int j = 0; j < 5; j++) {
					int pos = beg - j;
					block = (block | (((data[pos >> 3] >> 7 - (pos & 7)) & 1) << j));
				}
				result[i] = (byte)block;
			}
		}
		return result;
	}

}
