package com.cyvalio.dzg;

/**
 * Told about Bluetooth readers found while searching.
 */
public interface DiscoveryCallback {

    void discovered(String name, String address);

    void complete();

    void failed(Throwable throwable);
}
