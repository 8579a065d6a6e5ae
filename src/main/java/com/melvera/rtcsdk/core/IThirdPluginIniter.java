/*
 * Abstract base for plugin initializers: subclasses supply a name and an init that takes a string
 * payload, while the base stores the Context and offers an overridable default start version.
 */
package com.melvera.rtcsdk.core;

import android.content.Context;

/**
 * 第三方插件初始化器，根据版本进行初始化.
 */
public abstract class IThirdPluginIniter {

    /**
     * 获得引擎启动版本.
     *
     * @return 启动版本.
     */
    protected String getStartVersion() {
        return "5.4.13";
    }

    /**
     * 获得名称.
     *
     * @return 引擎的名称.
     */
    protected abstract String getName();

    /**
     * 相关引擎对象.
     */
    protected Context context;

    protected IThirdPluginIniter(Context context) {
        this.context = context;
    }

    /**
     * 初始化报文.
     */
    protected abstract void init(String bean);


}
