/*
 * Drives the lattice printer through the service binding kept by BasePrinter, and supplies the
 * service name that binding uses. Each call runs ensureConnected first and does nothing if
 * printerService is still null. Remote failures are posted as event 0 with a message instead of
 * being thrown.
 */
package com.renletro.device2;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.renletro.reader.FontPrinter;

public final class LatticePrintImp extends BasePrinter implements FontPrinter {
	
	@Override
	public void start() {
		ensureConnected();
		if (printerService != null) {
			try {
				printerService.reset();
			} catch (DeadObjectException e) {
				e.printStackTrace();
				postEvent(0, "服务异常，请稍后调用！ " + e.getMessage());
			} catch (RemoteException e) {
				e.printStackTrace();
				postEvent(0, "调用函数submitPrint异常！ " + e.getMessage());
			}
		}
	}

	/**
	 * 打印文本字符串。
	 * **/
	@Override
	public void printText(String content, ContentType contentType, FontSize size, FontStyle style) {
		if (content == null) {
			postEvent(0, "打印内容为空！ ");
			return;
		}
		ensureConnected();
		
		if (printerService != null) {
			try {
				// The enums are sent as their ordinal positions, so reordering the constants of
				// ContentType, FontSize or FontStyle changes what the service receives.
				printerService.printText(content, contentType.ordinal(), size.ordinal(), style.ordinal(), 0);
			} catch (DeadObjectException e) {
				e.printStackTrace();
				postEvent(0, "服务异常，请稍后调用！ " + e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				postEvent(0, "调用函数printText异常！ " + e.getMessage());
			}
		}
	}

	/**
	 * 返回打印服务名。
	 * **/
	@Override
	public String getServiceName() {
		return "service_lattice_print";
	}

}
