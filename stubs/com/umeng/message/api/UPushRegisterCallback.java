// Stand-in for the Umeng push SDK (vendor, not served here): result of the push registration.
package com.umeng.message.api;

public interface UPushRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
