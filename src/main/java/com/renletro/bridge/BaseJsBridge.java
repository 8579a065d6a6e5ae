package com.renletro.bridge;

import android.content.Context;

/**
 * Base of the device bridges exposed to web pages: holds the Android context and checks the
 * arguments a page passes in, throwing IllegalArgumentException with the argument's name.
 */
public abstract class BaseJsBridge {

    protected Context androidContext;

    protected void validateNull(Object value, String name) throws Exception {
        if (value == null) {
            throw new IllegalArgumentException("参数" + name + "不能为空");
        }
    }

    protected void validateMinNumber(long value, String name, long min) throws Exception {
        if (value < min) {
            throw new IllegalArgumentException("参数" + name + "不能小于" + min);
        }
    }

    protected void validateInclude(int value, String name, int[] allowed) throws Exception {
        if (allowed != null) {
            for (int a : allowed) {
                if (a == value) return;
            }
        }
        throw new IllegalArgumentException("参数" + name + "取值无效：" + value);
    }
}
