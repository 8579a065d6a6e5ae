// Stand-in for the SDSES Bluetooth ID-card reader SDK (not served by any registry here): told whether the Bluetooth link is up.
package com.sdses;

public interface IClientCallBack {
    void onBtState(boolean connected);
}
