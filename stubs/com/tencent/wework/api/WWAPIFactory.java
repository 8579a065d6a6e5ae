// Stand-in for the WeCom (WeWork) SDK (not served by any registry here): WeCom is checked through the PackageManager and a link is handed to WeCom by Android's ACTION_SEND; false if WeCom cannot take it.
package com.tencent.wework.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWMediaLink;

public final class WWAPIFactory {
    private static final String WW_PACKAGE = "com.tencent.wework";

    private WWAPIFactory() { }

    public static IWWAPI createWWAPI(Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IWWAPI() {
            private String schema;

            @Override public boolean registerApp(String schema) {
                this.schema = schema;
                return schema != null && !schema.isEmpty();
            }

            @Override public void unregisterApp() {
                schema = null;
            }

            @Override public boolean isWWAppInstalled() {
                try {
                    app.getPackageManager().getPackageInfo(WW_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override public boolean isWWAppSupportAPI() {
                return isWWAppInstalled();
            }

            @Override public boolean sendMessage(BaseMessage message) {
                if (!(message instanceof WWMediaLink)) return false;
                WWMediaLink link = (WWMediaLink) message;
                StringBuilder text = new StringBuilder();
                for (String part : new String[]{link.title, link.description, link.webpageUrl}) {
                    if (!TextUtils.isEmpty(part)) text.append(text.length() > 0 ? "\n" : "").append(part);
                }
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WW_PACKAGE).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, text.toString()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    app.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
