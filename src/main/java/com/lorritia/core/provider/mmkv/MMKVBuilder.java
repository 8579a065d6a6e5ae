/*
 * Initializes the MMKV library and opens the encrypted, single-process instance that
 * DefaultMMKVFacade wraps. The constructor loads the native library through ReLinker and opens the
 * instance under a fixed ID, with a key from string resources. setLogLevel can change the log
 * level afterwards, getStorage hands the instance to the facade, and build passes the builder to
 * MMKV.build.
 */
package com.lorritia.core.provider.mmkv;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lorritia.core.R;
import com.getkeepsafe.relinker.ReLinker;
import com.tencent.mmkv.MMKVLogLevel;

public class MMKVBuilder {

    /**
     * Instance ID of the storage: opening under another ID reads a different store, so previously
     * saved entries would not be found.
     */
    private static final String STORAGE_TAG_DO_NOT_CHANGE = "dzgcore";
    private com.tencent.mmkv.MMKV mmkv;
    private MMKVLogLevel logLevel;
    private final Context mContext;

    public MMKVBuilder(Context context) {
        MMKVHelper.checkNull("Context", context);

        // 在使用 MMKV 前，需要初始化 MMKV
        mContext = context.getApplicationContext();
        // 通过 ReLinker 加载 libmmkv.so
        String rootDir = com.tencent.mmkv.MMKV.initialize(mContext, libName -> ReLinker.loadLibrary(mContext, libName));
        System.out.println("mmkv root: " + rootDir);
        // 获取一个单进程的 MMKV 实例
        // 第一个参数是 instance ID，第二个参数是进程模式，第三个参数是加密密钥
        mmkv = com.tencent.mmkv.MMKV.mmkvWithID(STORAGE_TAG_DO_NOT_CHANGE,
                com.tencent.mmkv.MMKV.SINGLE_PROCESS_MODE, context.getString(R.string.mmkv_key));

        // No field assignment has run yet, so logLevel is null here and the debug level is
        // applied. A level chosen later through setLogLevel takes effect when that method runs.
        if (logLevel != null) {
            com.tencent.mmkv.MMKV.setLogLevel(logLevel);
        } else {
            com.tencent.mmkv.MMKV.setLogLevel(MMKVLogLevel.LevelDebug);
        }
    }

    public MMKVBuilder setLogLevel(MMKVLogLevel logLevel) {
        this.logLevel = logLevel;
        if (logLevel != null) {
            com.tencent.mmkv.MMKV.setLogLevel(logLevel);
        }
        return this;
    }

    @NonNull
    com.tencent.mmkv.MMKV getStorage() {
        // If the field is null, the instance is opened again with the same ID, mode and key as in
        // the constructor.
        if (mmkv == null) {
            mmkv = com.tencent.mmkv.MMKV.mmkvWithID(STORAGE_TAG_DO_NOT_CHANGE,
                    com.tencent.mmkv.MMKV.SINGLE_PROCESS_MODE, mContext.getString(R.string.mmkv_key));
        }
        return mmkv;
    }

    public void build() {
        MMKV.build(this);
    }
}
