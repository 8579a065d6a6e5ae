// Stand-in for the XPopup library (not served by any registry here): called when a popup is confirmed.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
