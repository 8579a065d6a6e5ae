/*
 * Callback that takes one boolean, entirely, when a mode switch is reported.
 */
package com.elnevel.sell.interfaces;

public interface OnModeSwitchListener {
    void onModeSwitch(boolean entirely);
}
