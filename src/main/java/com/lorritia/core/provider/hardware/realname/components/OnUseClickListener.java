/*
 * Callback for a use click on a view; returning true intercepts it.
 */
package com.lorritia.core.provider.hardware.realname.components;

import android.view.View;

public interface OnUseClickListener {
    /**
     * 使用点击回调
     *
     * @return 是否拦截
     */
    boolean onUseClick(View view);
}
