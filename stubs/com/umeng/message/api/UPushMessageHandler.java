// Stand-in for the Umeng push SDK (vendor, not served here): receives a push message.
package com.umeng.message.api;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public interface UPushMessageHandler {

    void handleMessage(Context context, UMessage message);
}
