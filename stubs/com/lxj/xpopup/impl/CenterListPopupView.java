// Stand-in for the XPopup library (not served by any registry here): a centred box with a title and a list of items to pick from.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class CenterListPopupView extends CenterPopupView {

    private final ListContent list;

    public CenterListPopupView(@NonNull Context context, int bindLayoutId, int bindItemLayoutId) {
        super(context);
        list = new ListContent(bindLayoutId, bindItemLayoutId);
    }

    @Override
    protected int getImplLayoutId() {
        return list.bindLayoutId;
    }

    @Override
    protected View createImplView(ViewGroup container) {
        return list.build(getContext(), container, Color.WHITE, 10);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        list.bind(this, getPopupImplView());
    }

    public CenterListPopupView setStringData(CharSequence title, String[] data, int[] iconIds) {
        list.title = title;
        list.data = data != null ? data : new String[0];
        list.iconIds = iconIds;
        return this;
    }

    public CenterListPopupView setCheckedPosition(int position) {
        list.checkedPosition = position;
        return this;
    }

    public CenterListPopupView setOnSelectListener(OnSelectListener selectListener) {
        list.selectListener = selectListener;
        return this;
    }
}
