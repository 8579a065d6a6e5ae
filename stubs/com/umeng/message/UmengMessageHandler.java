// Stand-in for the Umeng push SDK (vendor, not served here): splits incoming messages into custom messages and notifications.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushMessageHandler;
import com.umeng.message.entity.UMessage;

public class UmengMessageHandler implements UPushMessageHandler {

    @Override
    public void handleMessage(Context context, UMessage message) {
        if (message != null && UMessage.DISPLAY_TYPE_CUSTOM.equals(message.display_type)) {
            dealWithCustomMessage(context, message);
        } else {
            dealWithNotificationMessage(context, message);
        }
    }

    public void dealWithCustomMessage(Context context, UMessage message) {
    }

    private void dealWithNotificationMessage(Context context, UMessage message) {
    }
}
