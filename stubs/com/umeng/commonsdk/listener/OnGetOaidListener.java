// Stand-in for the Umeng common SDK (vendor, not served here): receives the device OAID.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {

    void onGetOaid(String oaid);
}
