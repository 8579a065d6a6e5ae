/*
 * A ContentObserver that receives an edit field at construction; its change notifications go
 * straight to the base onChange.
 */
package com.elnevel.sell.util;

import android.database.ContentObserver;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;

public class AutoSmsCodeObserver extends ContentObserver {
    private AppCompatEditText mCodeEdit;

    public AutoSmsCodeObserver(Handler handler,AppCompatEditText edit) {
        // The handler decides which thread onChange is delivered on.
        super(handler);
        mCodeEdit =edit;
    }


    /**
     * 手机短信内容变换观察者
     *
     * @param selfChange selfChange
     */
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }
}
