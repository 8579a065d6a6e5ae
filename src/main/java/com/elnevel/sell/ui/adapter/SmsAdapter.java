package com.elnevel.sell.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnevel.sell.data.model.Features;

import java.util.ArrayList;
import java.util.List;

/**
 * Tariffs of the chosen SMS function for the spinner, shown by name.
 */
public class SmsAdapter extends BaseAdapter {

    private final List<Features.SmsList.SubListX> mDatas = new ArrayList<>();

    public SmsAdapter() {
    }

    /** Replaces the shown tariffs. */
    public void addDatas(List<Features.SmsList.SubListX> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Features.SmsList.SubListX getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        view.setText(getItem(position).getName());
        return view;
    }
}
