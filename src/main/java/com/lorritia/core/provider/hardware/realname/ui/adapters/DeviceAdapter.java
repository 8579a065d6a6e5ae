package com.lorritia.core.provider.hardware.realname.ui.adapters;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorritia.core.R;
import com.obmemex.model.FactoryItem;

/**
 * @description 在用设备信息
 */
public class DeviceAdapter extends BaseQuickAdapter<FactoryItem, BaseViewHolder> {

    public DeviceAdapter() {
        super(R.layout.item_device);
    }

    public void clear() {
        getData().clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FactoryItem item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_desc, item.getDescription());

        if (item.getType() == 1) {
            helper.setImageResource(R.id.item_icon, R.drawable.ic_nfc_24dp);
        } else if (item.getType() == 4) {
            helper.setImageResource(R.id.item_icon, R.drawable.ic_device);
        } else {
            helper.setImageResource(R.id.item_icon, R.drawable.ic_bluetooth_24dp);
        }
    }
}
