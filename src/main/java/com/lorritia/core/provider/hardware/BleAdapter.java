/*
 * Binds BluetoothDevice items to rows inflated from R.layout.item_ble, showing each device's name.
 * The goneIcon flag is fixed at construction and hides the icon and divider views. clear and set
 * both change the data and then call notifyDataSetChanged so the list redraws.
 */
package com.lorritia.core.provider.hardware;

import android.bluetooth.BluetoothDevice;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorritia.core.R;

import java.util.List;

public class BleAdapter extends BaseQuickAdapter<BluetoothDevice, BaseViewHolder> {

    private boolean goneIcon;

    public BleAdapter() {
        super(R.layout.item_ble);
        this.goneIcon = false;
    }

    public BleAdapter(boolean goneIcon) {
        super(R.layout.item_ble);
        this.goneIcon = goneIcon;
    }

    public void clear() {
        getData().clear();
        notifyDataSetChanged();
    }

    public void set(List<BluetoothDevice> items) {
        setNewInstance(items);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BluetoothDevice item) {
        helper.setText(R.id.tv_name, item.getName());
        // goneIcon has no setter, so a row's icon and divider views are hidden for every row or
        // for none.
        helper.setGone(R.id.item_icon, goneIcon);
        helper.setGone(R.id.item_line, goneIcon);
    }
}
