package com.renletro.reader2;

public interface RetryPolicy {
	
	/**
	 * Returns true when another attempt is allowed for the given count.
	 */
	boolean tryAgain(int count);

}
