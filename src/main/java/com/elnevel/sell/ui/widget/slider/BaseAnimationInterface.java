package com.elnevel.sell.ui.widget.slider;

import android.view.View;

/**
 * 自定义Slider需要实现的接口
 */
public interface BaseAnimationInterface {

    /**
     * slider准备离开屏幕
     * @param view 属性动画中,View所做的动画
     */
    void onPrepareCurrentItemLeaveScreen(View view);

    /**
     * 下一个slider准备开始显示
     * @param view 属性动画中,View所做的动画
     */
    void onPrepareNextItemShowInScreen(View view);

    /**
     * slider离开屏幕
     * @param view 属性动画中,View所做的动画
     */
    void onCurrentItemDisappear(View view);

    /**
     * 新slider开始显示
     * @param view 属性动画中,View所做的动画
     */
    void onNextItemAppear(View view);

}
