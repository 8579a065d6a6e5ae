/*
 * Shows a list of package entries in a RecyclerView and narrows it by a search keyword. Two lists
 * are kept: the full list that filtering searches and the filtered list that rows, the item count
 * and click lookups read from. A single selected position highlights one row. Tapping a row or its
 * details icon moves that highlight and then reports the package to the matching listener.
 */
package com.elnevel.sell.ui.modules.simcard;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elnevel.sell.R;
import com.lorritia.core.data.dao.ChoosePkg;
import com.lorritia.core.helper.InputHelper;

import java.util.ArrayList;
import java.util.List;

public class ChoosePkgAdapter extends RecyclerView.Adapter<ChoosePkgAdapter.ViewHolder> implements Filterable {

    private final LayoutInflater mLayoutInflater;
    /**
     * Full list that the filter searches.
     */
    private List<ChoosePkg> mItems;
    /**
     * List the rows actually display; positions from binding and clicks index into this one.
     */
    private List<ChoosePkg> mFilterItems;
    private OnItemClickListener itemClickListener;
    private OnDetailsClickListener detailsClickListener;
    /**
     * Here -1 means no row is highlighted.
     */
    private int currentSelectedPosition = -1;

    public ChoosePkgAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        // Fields start null at this point, so both lists always begin empty and clear or filtering
        // work before any data is set.
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        if (mFilterItems == null) {
            mFilterItems = new ArrayList<>();
        }
    }

    /**
     * Empties the lists in place; after setNewData both fields point to the same list, so that one
     * list is emptied.
     */
    public void clear() {
        mItems.clear();
        mFilterItems.clear();
        notifyDataSetChanged();
    }

    public void setNewData(List<ChoosePkg> items) {
        mItems = items;
        // Both fields share the given list, so the view starts unfiltered; the selection resets
        // because old positions may now point to different packages.
        mFilterItems = items;
        currentSelectedPosition = -1;
        notifyDataSetChanged();
    }

    public void resetSelected(){
        currentSelectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_choose_pkg_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each click handler captures the position it was bound with; the handlers are rebuilt on
        // every rebind.
        holder.itemView.setOnClickListener(getOnClickListener(position));
        holder.mImgDetails.setOnClickListener(getDetailsOnClickListener(position));
        // Positions past the filtered list's end show hidden text and the default icon.
        if (position < mFilterItems.size()) {
            ChoosePkg pkg = mFilterItems.get(position);
            holder.mTvPkgName.setText(pkg.getPackage_name());
            holder.mTvPkgCode.setText(pkg.getBusiness_code());
            // The first flag wins: a package with both type_qing and type_ai set to "1" gets the
            // qc icon, and one with neither set gets the ph icon.
            if (InputHelper.equals("1", pkg.getType_qing())) {
                holder.mImageType.setImageResource(R.drawable.ic_pkg_qc_logo);
            } else if (InputHelper.equals("1", pkg.getType_ai())) {
                holder.mImageType.setImageResource(R.drawable.ic_pkg_ax_logo);
            } else {
                holder.mImageType.setImageResource(R.drawable.ic_pkg_ph_logo);
            }
            holder.mTvPkgName.setVisibility(View.VISIBLE);
            holder.mTvPkgCode.setVisibility(View.VISIBLE);
        } else {
            holder.mTvPkgName.setVisibility(View.INVISIBLE);
            holder.mTvPkgCode.setVisibility(View.INVISIBLE);
            holder.mImageType.setImageResource(R.drawable.ic_pkg_ph_logo);
        }

        // Recycled holders keep their old colour, so every non-selected row must be reset to white
        // here.
        if (currentSelectedPosition == position){
            holder.mPkgItem.setBackgroundColor(Color.parseColor("#F5F8FF"));
        } else {
            holder.mPkgItem.setBackgroundColor(Color.WHITE);
        }
    }


    public void setDetailsClickListener(OnDetailsClickListener detailsClickListener) {
        this.detailsClickListener = detailsClickListener;
    }

    private View.OnClickListener getDetailsOnClickListener(int position) {
        return v -> {
            if (detailsClickListener != null && v != null) {
                // The highlight moves and the list rebinds before the listener runs. If no
                // listener is set, nothing happens at all, not even highlighting.
                currentSelectedPosition = position;
                notifyDataSetChanged();
                detailsClickListener.onDetailsClick(v, mFilterItems.get(position), currentSelectedPosition);
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private View.OnClickListener getOnClickListener(int position) {
        return v -> {
            if (itemClickListener != null && v != null) {
                // Same order as the details handler: select, rebind, then report the package
                // together with its new highlighted position.
                currentSelectedPosition = position;
                notifyDataSetChanged();
                itemClickListener.onItemClick(v, mFilterItems.get(position), currentSelectedPosition);
            }
        };
    }

    @Override
    public int getItemCount() {
        return mFilterItems == null ? 0 : mFilterItems.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint becomes empty, and an empty keyword returns the whole full
                // list.
                String keyword = InputHelper.toEmpty(constraint);
                List<ChoosePkg> filtered;
                if (InputHelper.isEmpty(keyword)) {
                    filtered = mItems;
                } else {
                    List<ChoosePkg> list = new ArrayList<>();
                    for (ChoosePkg pkg : mItems) {
                        // A package is kept when either its name or its business code contains the
                        // keyword. For example, "58" keeps a package whose code contains "58" even
                        // if its name does not.
                        if (InputHelper.contains(pkg.getPackage_name(), keyword)
                                || InputHelper.contains(pkg.getBusiness_code(), keyword)) {
                            list.add(pkg);
                        }
                    }
                    filtered = list;
                }

                FilterResults results = new FilterResults();
                results.values = filtered;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The selected index is not reset here, so the highlight stays on the same row
                // position even when that position now holds another package.
                mFilterItems = (ArrayList<ChoosePkg>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the row's views once so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout mPkgItem;
        TextView mTvPkgName;
        ImageView mImageType;
        TextView mTvPkgCode;
        ImageView mImgDetails;

        ViewHolder(View itemView) {
            super(itemView);
            mPkgItem = itemView.findViewById(R.id.pkg_item);
            mTvPkgName = itemView.findViewById(R.id.tv_pkg_name);
            mImageType = itemView.findViewById(R.id.img_type);
            mTvPkgCode = itemView.findViewById(R.id.tv_pkg_code);
            mImgDetails = itemView.findViewById(R.id.img_details);
        }
    }

    /**
     * Gets the tapped view, its package and the row position that is now highlighted.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, ChoosePkg entity,int position);
    }

    public interface OnDetailsClickListener {
        void onDetailsClick(View v, ChoosePkg entity, int position);
    }
}
