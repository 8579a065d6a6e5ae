/*
 * Printer bound to the service registered as service_print; all behaviour comes from BasePrinter.
 */
package com.renletro.device2;

import com.renletro.reader.IServicePrinter;

public final class ServicePrinter extends BasePrinter implements IServicePrinter {



    @Override
    public String getServiceName() {
        return "service_print";
    }
}
