/*
 * Shows in-use devices as rows with a name, a description and an icon chosen by device type. It
 * converts between the Factorys and FactoryItem models, so callers can keep passing Factorys while
 * the adapter holds FactoryItem.
 */
package com.lorritia.core.provider.hardware.realname.ui.adapters;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorritia.core.R;
import com.lorritia.core.data.dao.Factorys;
import com.obmemex.model.FactoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 在用设备信息
 */
public class DeviceAdapter extends BaseQuickAdapter<FactoryItem, BaseViewHolder> {

    public DeviceAdapter() {
        super(R.layout.item_device);
    }

    /**
     * Shows devices given as Factorys (the model of the older device dialogs), each as the
     * FactoryItem with the same fields.
     */
    public void setFactorys(List<Factorys> devices) {
        List<FactoryItem> items = new ArrayList<>();
        // A null list shows as empty instead of failing.
        if (devices != null) {
            for (Factorys f : devices) {
                items.add(new FactoryItem(f.code, f.name, f.description, f.id, f.type, f.enabled));
            }
        }
        setNewInstance(items);
    }

    /** The device at position as a Factorys, or null when there is none. */
    public Factorys getFactorys(int position) {
        FactoryItem item = getItemOrNull(position);
        if (item == null) return null;
        // Builds a new object on each call, so changes to it do not reach the shown item.
        Factorys factorys = new Factorys(item.getCode(), item.getName(), item.getDescription(), item.getId());
        factorys.type = item.getType();
        // A missing enabled value reads as 0.
        factorys.enabled = item.getEnabled() == null ? 0 : item.getEnabled();
        return factorys;
    }

    public void clear() {
        // Empties the adapter's own list in place and redraws every row.
        getData().clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FactoryItem item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_desc, item.getDescription());

        // Type 1 shows the NFC icon and type 4 the device icon. Any other type, for example 2,
        // falls back to the Bluetooth icon.
        if (item.getType() == 1) {
            helper.setImageResource(R.id.item_icon, R.drawable.ic_nfc_24dp);
        } else if (item.getType() == 4) {
            helper.setImageResource(R.id.item_icon, R.drawable.ic_device);
        } else {
            helper.setImageResource(R.id.item_icon, R.drawable.ic_bluetooth_24dp);
        }
    }
}
