/*
 * Reports found devices, scan end or failure from DeviceListHelper.
 */
package sunrise.bluetooth;

/**
 * bluetooth listener
 */

public interface DiscoveryCallback {

    void discovered(String name, String address);

    void complete();

    void failed(Throwable throwable);

}
