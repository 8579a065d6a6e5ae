package com.elnevel.sell.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.elnevel.sell.R;

import java.util.List;
import java.util.Locale;

/**
 * All offline maps, grouped by province. A city row shows its name, size and download state; a
 * tap starts (or resumes) its download, a tap on a downloading city pauses the manager.
 */
public class OfflineAdapter extends BaseExpandableListAdapter
        implements ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {

    private final Context mContext;
    private final List<OfflineMapProvince> mProvinces;
    private final OfflineMapManager mOfflineMapManager;
    private final boolean[] mExpanded;

    public OfflineAdapter(Context context, List<OfflineMapProvince> provinces, OfflineMapManager manager) {
        mContext = context;
        mProvinces = provinces;
        mOfflineMapManager = manager;
        mExpanded = new boolean[provinces.size()];
    }

    @Override
    public int getGroupCount() {
        return mProvinces.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        OfflineMapProvince province = mProvinces.get(groupPosition);
        return province == null ? 0 : province.getCityList().size();
    }

    @Override
    public OfflineMapProvince getGroup(int groupPosition) {
        return mProvinces.get(groupPosition);
    }

    @Override
    public OfflineMapCity getChild(int groupPosition, int childPosition) {
        return mProvinces.get(groupPosition).getCityList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.offline_group, parent, false);
        TextView text = view.findViewById(R.id.group_text);
        ImageView image = view.findViewById(R.id.group_image);
        OfflineMapProvince province = getGroup(groupPosition);
        text.setText(province == null ? "" : province.getProvinceName());
        image.setRotation(isExpanded ? 90f : 0f);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.offline_child, parent, false);
        final OfflineMapCity city = getChild(groupPosition, childPosition);
        bindCity(view, city);
        view.setOnClickListener(v -> onCityClick(city));
        return view;
    }

    static void bindCity(View view, OfflineMapCity city) {
        TextView name = view.findViewById(R.id.name);
        TextView size = view.findViewById(R.id.name_size);
        TextView status = view.findViewById(R.id.download_progress_status);
        name.setText(city.getCity());
        size.setText(String.format(Locale.CHINA, "%.2fM", city.getSize() / 1024f / 1024f));
        status.setText(statusText(city.getState(), city.getcompleteCode()));
    }

    static String statusText(int state, int completeCode) {
        switch (state) {
            case OfflineMapStatus.SUCCESS:
                return "已下载";
            case OfflineMapStatus.LOADING:
                return "下载中 " + completeCode + "%";
            case OfflineMapStatus.UNZIP:
                return "解压中 " + completeCode + "%";
            case OfflineMapStatus.WAITING:
                return "等待中";
            case OfflineMapStatus.PAUSE:
                return "已暂停";
            case OfflineMapStatus.NEW_VERSION:
                return "有更新";
            case OfflineMapStatus.ERROR:
            case OfflineMapStatus.EXCEPTION_AMAP:
            case OfflineMapStatus.EXCEPTION_NETWORK_LOADING:
            case OfflineMapStatus.EXCEPTION_SDCARD:
                return "下载出错";
            default:
                return "";
        }
    }

    private void onCityClick(OfflineMapCity city) {
        int state = city.getState();
        if (state == OfflineMapStatus.LOADING || state == OfflineMapStatus.WAITING) {
            mOfflineMapManager.pause();
            return;
        }
        if (state == OfflineMapStatus.SUCCESS) {
            Toast.makeText(mContext, city.getCity() + " 已下载", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            mOfflineMapManager.downloadByCityName(city.getCity());
        } catch (Exception e) {
            Toast.makeText(mContext, "下载失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        if (groupPosition < mExpanded.length) {
            mExpanded[groupPosition] = false;
        }
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (groupPosition < mExpanded.length) {
            mExpanded[groupPosition] = true;
        }
    }
}
