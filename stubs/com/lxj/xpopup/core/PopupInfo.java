// Stand-in for the XPopup library (not served by any registry here): the options a builder hands to the popups it makes (shared by reference, as in the library).
package com.lxj.xpopup.core;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean autoDismiss = true;
    public boolean hasShadowBg = true;
    public View atView;
    public boolean isCenterHorizontal = false;
    public int popupWidth;
    public int popupHeight;
    public int maxWidth;
    public int maxHeight;
    public int offsetX;
    public int offsetY;
    public boolean autoOpenSoftInput = false;
    public boolean autoFocusEditText = true;
    public boolean isMoveUpToKeyboard = true;
    public boolean enableDrag = true;
    public boolean isViewMode = false;
    public boolean isTouchThrough = false;
    public boolean isDestroyOnDismiss = false;
    public boolean isLightStatusBar = false;
    public boolean isLightNavigationBar = false;
    public boolean hasStatusBar = true;
    public boolean hasNavigationBar = true;
    public int navigationBarColor = 0;
    public boolean enableShowWhenAppBackground = false;
    public int animationDuration = -1;
    public XPopupCallback xPopupCallback;
    public Lifecycle hostLifecycle;
}
