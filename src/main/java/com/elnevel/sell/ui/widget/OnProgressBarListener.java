/*
 * Declares a callback that receives a progress bar's current time and total.
 */
package com.elnevel.sell.ui.widget;

/**
 * 进度条更新监听器
 */

public interface OnProgressBarListener {
    void onProgressChange(int time, int total);
}
