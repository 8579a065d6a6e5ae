// Stand-in for the XPopup library (not served by any registry here): called with the text of a confirmed input popup.
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
