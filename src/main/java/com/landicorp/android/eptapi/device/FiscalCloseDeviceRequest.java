/*
 * Closes the serial device; only the device name is sent.
 */
package com.landicorp.android.eptapi.device;

public class FiscalCloseDeviceRequest extends Fiscal.FiscalRequestInvoker {

    public FiscalCloseDeviceRequest(Fiscal fiscal) {fiscal.super();}
}
