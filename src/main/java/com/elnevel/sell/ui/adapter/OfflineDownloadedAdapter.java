package com.elnevel.sell.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.elnevel.sell.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline maps that are downloading or downloaded, as the manager reports them. A long press on
 * a city removes its map.
 */
public class OfflineDownloadedAdapter extends BaseAdapter {

    private final Context mContext;
    private final OfflineMapManager mOfflineMapManager;
    private final List<OfflineMapCity> mCities = new ArrayList<>();

    public OfflineDownloadedAdapter(Context context, OfflineMapManager manager) {
        mContext = context;
        mOfflineMapManager = manager;
        loadCities();
    }

    private void loadCities() {
        mCities.clear();
        mCities.addAll(mOfflineMapManager.getDownloadingCityList());
        mCities.addAll(mOfflineMapManager.getDownloadOfflineMapCityList());
    }

    /** Reads the lists from the manager again and redraws. */
    public void notifyDataChange() {
        loadCities();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCities.size();
    }

    @Override
    public OfflineMapCity getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.offline_child, parent, false);
        final OfflineMapCity city = getItem(position);
        OfflineAdapter.bindCity(view, city);
        view.setOnLongClickListener(v -> {
            mOfflineMapManager.remove(city.getCity());
            return true;
        });
        return view;
    }
}
