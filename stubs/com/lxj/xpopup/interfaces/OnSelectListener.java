// Stand-in for the XPopup library (not served by any registry here): called with the position and text of a picked list item.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
