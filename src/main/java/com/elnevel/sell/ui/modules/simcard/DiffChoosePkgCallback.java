/*
 * Tells DiffUtil how to compare tariff rows: the business code identifies a row, and a row needs
 * rebinding when its selected flag changes. Two rows with null codes count as the same row.
 */
package com.elnevel.sell.ui.modules.simcard;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.obmemex.model.TariffItem;

import java.util.Objects;

public class DiffChoosePkgCallback extends DiffUtil.ItemCallback<TariffItem> {

    @Override
    public boolean areItemsTheSame(@NonNull TariffItem oldItem, @NonNull TariffItem newItem) {
        return Objects.equals(oldItem.getBusiness_code(), newItem.getBusiness_code());
    }

    @Override
    public boolean areContentsTheSame(@NonNull TariffItem oldItem, @NonNull TariffItem newItem) {
        // Other fields are ignored, so a changed name or price under the same code and selection
        // does not rebind the row.
        return Objects.equals(oldItem.getBusiness_code(), newItem.getBusiness_code())
                && Objects.equals(oldItem.getSelected(), newItem.getSelected());
    }
}
