package com.renletro.reader;

/**
 * A printer reached through a named terminal service.
 */
public interface IServicePrinter {

    String getServiceName();
}
