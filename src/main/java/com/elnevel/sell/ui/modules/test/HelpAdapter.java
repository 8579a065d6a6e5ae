/*
 * Shows a list of HelpDao entries in a RecyclerView, one ItemHelpBinding row per entry with its
 * title, and passes row taps to an optional ItemClickListener. setItems adopts the caller's list
 * by reference, and clear later empties that same list in place; each sends a range notification
 * so the view updates.
 */
package com.elnevel.sell.ui.modules.test;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elnevel.sell.databinding.ItemHelpBinding;

import java.util.Collections;
import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.GenericViewHolder> {

    private List<HelpDao> items = Collections.emptyList();
    private ItemClickListener mClickListener;

    void setClickListener(ItemClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GenericViewHolder(ItemHelpBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        HelpDao item = items.get(position);
        // A null entry still gets a row, labelled N/A, and a tap on it hands the listener null.
        holder.binding.itemTitle.setText(item == null ? "N/A" : item.getTitle());

        // The listener is looked up on each tap, so one set after binding still fires, using the
        // position captured at bind time.
        holder.binding.getRoot().setOnClickListener(v -> {
            if (mClickListener != null)
                mClickListener.onItemClick(holder.binding.getRoot(), position, item);
        });
    }

    public void clear() {
        int size = items.size();
        if (size > 0) {
            // Clearing a subList empties the backing list itself, so the list given to setItems
            // must allow removal.
            items.subList(0, size).clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    public void setItems(List<HelpDao> items) {
        this.items = items;
        // Reports every entry as inserted from 0, which matches the view only if the adapter was
        // empty beforehand, for example after clear.
        notifyItemRangeInserted(0, items.size());
    }

    public HelpDao getItem(int id) {
        return items.get(id);
    }

    public List<HelpDao> getItems() {
        return items;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, HelpDao item);
    }

    static class GenericViewHolder extends RecyclerView.ViewHolder {
        final ItemHelpBinding binding;

        GenericViewHolder(ItemHelpBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }
    }
}
