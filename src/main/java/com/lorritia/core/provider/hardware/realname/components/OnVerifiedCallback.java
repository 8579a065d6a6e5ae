/*
 * Receives a verification result code together with the VerifiedExtra for that result.
 */
package com.lorritia.core.provider.hardware.realname.components;

import com.lorritia.core.provider.hardware.realname.VerifiedExtra;

public interface OnVerifiedCallback {

    void callback(int resultCode, VerifiedExtra verifiedExtra);
}
