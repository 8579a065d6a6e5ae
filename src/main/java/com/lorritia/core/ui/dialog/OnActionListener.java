/*
 * No-argument callback that error dialogs receive with their action text.
 */
package com.lorritia.core.ui.dialog;

public interface OnActionListener {
    void onAction();
}
