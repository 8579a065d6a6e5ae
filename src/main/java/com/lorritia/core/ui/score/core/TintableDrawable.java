package com.lorritia.core.ui.score.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * 可着色的Drawable
 */
public interface TintableDrawable {
    /**
     * 设置颜色
     *
     * @param tint 颜色
     */
    void setTint(int tint);

    /**
     * 设置着色列表
     *
     * @param tintList 着色列表
     */
    void setTintList(ColorStateList tintList);

    /**
     * 设置着色模式
     *
     * @param tintMode 着色模式
     */
    void setTintMode(PorterDuff.Mode tintMode);
}
