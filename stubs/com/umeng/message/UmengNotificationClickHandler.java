// Stand-in for the Umeng push SDK (vendor, not served here): acts on a tapped notification by its after_open kind.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.api.UPushMessageHandler;
import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler implements UPushMessageHandler {

    @Override
    public void handleMessage(Context context, UMessage message) {
        if (message == null) {
            return;
        }
        String afterOpen = message.after_open;
        if ("go_url".equals(afterOpen)) {
            openUrl(context, message);
        } else if ("go_activity".equals(afterOpen)) {
            openActivity(context, message);
        } else if ("go_custom".equals(afterOpen)) {
            dealWithCustomAction(context, message);
        } else {
            launchApp(context, message);
        }
    }

    private void launchApp(Context context, UMessage message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void openUrl(Context context, UMessage message) {
        String url = message.extra != null ? message.extra.get("url") : null;
        if (url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void openActivity(Context context, UMessage message) {
        launchApp(context, message);
    }

    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
