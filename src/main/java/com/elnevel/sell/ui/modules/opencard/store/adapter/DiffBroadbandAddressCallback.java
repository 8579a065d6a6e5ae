/*
 * Tells DiffUtil how to compare broadband address items. Two rows are the same item when their
 * address ids match, and their content counts as unchanged only when the id and the selected flag
 * both match.
 */
package com.elnevel.sell.ui.modules.opencard.store.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.obmemex.model.BroadbandAddressItem;

import java.util.Objects;

public class DiffBroadbandAddressCallback extends DiffUtil.ItemCallback<BroadbandAddressItem> {

    @Override
    public boolean areItemsTheSame(@NonNull BroadbandAddressItem oldItem, @NonNull BroadbandAddressItem newItem) {
        return Objects.equals(oldItem.getAddressId(), newItem.getAddressId());
    }

    @Override
    public boolean areContentsTheSame(@NonNull BroadbandAddressItem oldItem, @NonNull BroadbandAddressItem newItem) {
        // A changed address name alone, with the same id and selection, causes no rebind.
        return Objects.equals(oldItem.getAddressId(), newItem.getAddressId()) &&
                Objects.equals(oldItem.isSelected(), newItem.isSelected());
    }
}
