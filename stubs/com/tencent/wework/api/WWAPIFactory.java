// Stand-in for the WeCom (WeWork) SDK (not served by any registry here): WeCom is checked through the PackageManager; a sent message is kept in SENT and counts as delivered.
package com.tencent.wework.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.wework.api.model.BaseMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WWAPIFactory {
    public static final String WW_PACKAGE = "com.tencent.wework";

    /** Every message sent through a stand-in IWWAPI, oldest first. */
    public static final List<BaseMessage> SENT = new CopyOnWriteArrayList<>();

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
                if (message == null) return false;
                SENT.add(message);
                return true;
            }
        };
    }
}
