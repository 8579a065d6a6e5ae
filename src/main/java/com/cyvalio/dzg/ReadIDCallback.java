/*
 * Callback contract for reporting card read success or failure.
 */
package com.cyvalio.dzg;

public interface ReadIDCallback {
	void successfully(String name, String no);

	void failed(Throwable e);
}
