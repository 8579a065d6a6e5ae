// Stand-in for the QQ Open SDK's thread helper (not served by any registry here): the main-thread Handler.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadManager() { }

    public static Handler getMainHandler() {
        return MAIN;
    }
}
