/*
 * Tells DiffUtil how to compare phone-number rows: the phone number identifies a row, and a row
 * needs rebinding when its selected flag changes. Two rows with null numbers count as the same
 * row.
 */
package com.elnevel.sell.ui.modules.simcard;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.obmemex.model.PhoneNumItem;

import java.util.Objects;

public class DiffPhonePoolCallback extends DiffUtil.ItemCallback<PhoneNumItem> {

    @Override
    public boolean areItemsTheSame(@NonNull PhoneNumItem oldItem, @NonNull PhoneNumItem newItem) {
        return Objects.equals(oldItem.getPhoneNo(), newItem.getPhoneNo());
    }

    @Override
    public boolean areContentsTheSame(@NonNull PhoneNumItem oldItem, @NonNull PhoneNumItem newItem) {
        // Other fields are ignored, so only a change in selection rebinds a row that has the same
        // number.
        return Objects.equals(oldItem.getPhoneNo(), newItem.getPhoneNo())
                && Objects.equals(oldItem.getSelected(), newItem.getSelected());
    }
}
