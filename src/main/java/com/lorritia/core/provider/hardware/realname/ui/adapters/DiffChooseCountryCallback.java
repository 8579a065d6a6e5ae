/*
 * Tells DiffUtil that two country rows are the same row when their names match, and unchanged only
 * when both the name and the selected flag match, so toggling selection redraws the row.
 */
package com.lorritia.core.provider.hardware.realname.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.lorritia.core.data.dao.CountryItem;

import java.util.Objects;

/**
 * @description Diff
 */
public class DiffChooseCountryCallback extends DiffUtil.ItemCallback<CountryItem> {

    @Override
    public boolean areItemsTheSame(@NonNull CountryItem oldItem, @NonNull CountryItem newItem) {
        // Objects.equals lets two null names count as equal.
        return Objects.equals(oldItem.getCountryName(), newItem.getCountryName());
    }

    @Override
    public boolean areContentsTheSame(@NonNull CountryItem oldItem, @NonNull CountryItem newItem) {
        return Objects.equals(oldItem.getCountryName(), newItem.getCountryName()) &&
                Objects.equals(oldItem.isSelected(), newItem.isSelected());
    }
}
