/*
 * Base for services, keeping the Context that subclasses read through mContext.
 */
package com.melvera.rtcsdk.core;

import android.content.Context;

/**
 * 服务基类
 */
public class IService {

    protected Context mContext;

    protected IService(Context context) {
        mContext = context;
    }

}
