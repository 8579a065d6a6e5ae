/*
 * Single-method callback whose run method receives a FailureMessage.
 */
package com.lorritia.core.provider.location;

public interface FailureCallback {

  void run(FailureMessage exception);
}
