package com.lorritia.core.interfaces;

import android.view.View;

/**
 * Receives a click on an entry of the share popup; shareWay is the value the popup was opened with.
 */
public interface OnShareItemClickListener {
    void onShareItemClick(View view, int shareWay);
}
