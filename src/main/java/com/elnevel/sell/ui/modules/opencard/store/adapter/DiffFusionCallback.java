/*
 * Compares fusion items for DiffUtil: identity is the id, and content is the id plus the selected
 * flag. So a selection change redraws the row, while changes to other fields with the same id and
 * selection do not.
 */
package com.elnevel.sell.ui.modules.opencard.store.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.obmemex.model.FusionItem;

import java.util.Objects;

public class DiffFusionCallback extends DiffUtil.ItemCallback<FusionItem> {

    @Override
    public boolean areItemsTheSame(@NonNull FusionItem oldItem, @NonNull FusionItem newItem) {
        return Objects.equals(oldItem.getId(), newItem.getId());
    }

    @Override
    public boolean areContentsTheSame(@NonNull FusionItem oldItem, @NonNull FusionItem newItem) {
        return Objects.equals(oldItem.getId(), newItem.getId()) &&
                Objects.equals(oldItem.getSelected(), newItem.getSelected());
    }
}
