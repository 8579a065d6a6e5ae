/*
 * Declares native calls implemented in the idReader library, which the static block loads when the
 * class initializes. If the library is missing, only a warning is logged, so the class still loads
 * and each native call then throws UnsatisfiedLinkError.
 */
package com.renletro.nfc;

import android.content.Context;
import android.nfc.tech.NfcB;

import com.renletro.reader2.Logger2;

public class Reader
{
	public native int getRegisterNo(Context ac);

	public native byte[] getAuthServerKey();

	public native void setServer(byte[] server, int lenth);

	public native byte[] nfcSend(Context ac, NfcB nfcb);

	public native byte[] authId(Object fwconfigtag, byte[] data);

	public native byte[] readInfo(Object fwconfigtag, byte[] data);

	public native byte[] openId(Object fwconfigtag);

	public native int getFailCode();

	static
	{
		try
		{
			System.loadLibrary("idReader");
		}
		catch (Exception e)
		{
			Logger2.error("err idreader so", e);
		}
		catch (UnsatisfiedLinkError e)
		{
			Logger2.warn("no idreader so");
		}
	}
}
