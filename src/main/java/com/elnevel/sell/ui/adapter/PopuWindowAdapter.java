package com.elnevel.sell.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnevel.sell.data.model.Group;

import java.util.List;

/**
 * Channel groups found by a search, one name per row of the drop-down. The list is read live, so
 * refilling it and calling notifyDataSetChanged shows the new results.
 */
public class PopuWindowAdapter extends BaseAdapter {

    private final List<Group> mGroups;

    public PopuWindowAdapter(List<Group> groups) {
        mGroups = groups;
    }

    @Override
    public int getCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public Group getItem(int position) {
        return mGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        Group group = getItem(position);
        view.setText(group == null ? "" : group.getGrpName());
        return view;
    }
}
