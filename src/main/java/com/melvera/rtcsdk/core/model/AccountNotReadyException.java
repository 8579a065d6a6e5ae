/*
 * Unchecked exception for account storage used before a user account is set up; it records a type
 * code.
 */
package com.melvera.rtcsdk.core.model;

public class AccountNotReadyException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private final int type;
	
	public AccountNotReadyException() {
		this.type = 1;
	}
	
	public AccountNotReadyException(int type) {
		this.type = 0;
	}
}
