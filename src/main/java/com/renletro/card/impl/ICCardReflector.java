/*
 * Calls set_mode on the device's "ICCard" system service through reflection, looking up the
 * manager class by name at runtime. If the class or method is missing, or the call is rejected for
 * its arguments or access, the method throws InternalErrorException. A failure raised inside the
 * service call becomes a TelpoException.
 */
package com.renletro.card.impl;

import android.content.Context;

import com.telpo.tps550.api.InternalErrorException;
import com.telpo.tps550.api.TelpoException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ICCardReflector {

	public Context context;

	public ICCardReflector(Context context) {
		this.context = context;
	}

	// 通过反射调用TELPO设备的内置的SERVICE
	public synchronized int setMode(int mode, int type) throws TelpoException {
		Class<?> clazz;
		try {
			clazz = Class.forName("com.common.sdk.iccard.ICCardServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		}

		Object icCardService = context.getSystemService("ICCard");
		int ret = 0;

		Method set_mode;
		try {
			set_mode = clazz.getMethod("set_mode", int.class, int.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		}

		try {
			// invoke returns the method's int boxed as an Integer, which is cast and unboxed here.
			ret = (Integer) set_mode.invoke(icCardService, mode, type);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (InvocationTargetException e) {
			// rethrowAsTelpo always throws, so ret is returned only after a successful invoke.
			rethrowAsTelpo(e);
		}

		return ret;
	}

	/**
	 * Always throws a new TelpoException, whatever e holds.
	 */
	public static synchronized void rethrowAsTelpo(InvocationTargetException e) throws TelpoException {
		throw new TelpoException();
	}

}
