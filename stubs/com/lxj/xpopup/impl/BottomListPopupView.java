// Stand-in for the XPopup library (not served by any registry here): a bottom sheet with a title and a list of items to pick from.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView extends BottomPopupView {

    private final ListContent list;

    public BottomListPopupView(@NonNull Context context, int bindLayoutId, int bindItemLayoutId) {
        super(context);
        list = new ListContent(bindLayoutId, bindItemLayoutId);
    }

    @Override
    protected int getImplLayoutId() {
        return list.bindLayoutId;
    }

    @Override
    protected View createImplView(ViewGroup container) {
        return list.build(getContext(), container, Color.WHITE, 0);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        list.bind(this, getPopupImplView());
    }

    public BottomListPopupView setStringData(CharSequence title, String[] data, int[] iconIds) {
        list.title = title;
        list.data = data != null ? data : new String[0];
        list.iconIds = iconIds;
        return this;
    }

    public BottomListPopupView setCheckedPosition(int position) {
        list.checkedPosition = position;
        return this;
    }

    public BottomListPopupView setOnSelectListener(OnSelectListener selectListener) {
        list.selectListener = selectListener;
        return this;
    }
}
