// Stand-in for the XPopup library (not served by any registry here): called when a popup is cancelled.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
