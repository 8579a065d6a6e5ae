/*
 * An adapter for a vertical list of product sections, where each Sales item becomes a titled card
 * holding a nested two-column product grid. refresh either adopts the caller's list or merges new
 * sections into it. getItemViewType maps product_type 1 to type 1 and every other value to type 2,
 * but every type uses the same layout. Each bind sets the title, wires "show all" to open
 * SalesListAcitivity, and gives the nested grid a new ProductAdapter whose item clicks open
 * ProductDetailsActivity.
 */
package com.elnevel.sell.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnevel.sell.R;
import com.elnevel.sell.data.model.Sales;
import com.elnevel.sell.ui.activitys.ProductDetailsActivity;
import com.elnevel.sell.ui.activitys.SalesListAcitivity;
import com.elnevel.sell.ui.widget.GridSpacingItemDecoration;
import com.elnevel.sell.util.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class SalesAdapter extends RecyclerView.Adapter<SalesAdapter.ViewHolder> {

    /**
     * This can end up as the same list object the caller passed to refresh.
     */
    private List<Sales> mItems;
    private Context mContext;

    public SalesAdapter(Context context) {
        this.mContext = context;
        // The field is always null at this point, so every adapter starts with a new empty list.
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
    }

    /**
     * If mItems was adopted from refresh, this also empties the caller's list.
     */
    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }


    /**
     * When empty, the caller's list is kept by reference; otherwise only sections not already
     * present are appended, using equals. For example, [A, B] refreshed with [B, C] becomes [A, B,
     * C].
     */
    public void refresh(List<Sales> datas) {

        if (mItems != null && !mItems.isEmpty()) {
            for (Sales data : datas) {
                if (!mItems.contains(data)) {
                    mItems.add(data);
                }
            }
        } else {
            mItems = datas;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Sales sales = mItems.get(position);
        int product_type = sales.getProduct_type();

        // product_type 1 gives type 1 and any other value gives 2; for example, 3 gives 2.
        return product_type != 1 ? 2 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // The viewType is ignored; both section kinds share item_sales.
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sales, parent, false));

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Sales sales = mItems.get(position);
        // Declared final so the click listener below can capture it.
        final int product_type = sales.getProduct_type();
        String base_url = sales.getBase_url();

        // The listener is replaced on every bind, so a recycled holder opens the list for its
        // current section.
        holder.mShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("product_type", product_type);
                // The title is read when the click happens, so it reflects the text set below.
                bundle.putString("title", holder.mTitle.getText().toString());

                JumpUtils.openActivity(v, SalesListAcitivity.class, bundle);

            }
        });


        if (product_type == 1) {
            holder.mTitle.setText(mContext.getString(R.string.SalesActivity_recommend));
        } else {
            holder.mTitle.setText(mContext.getString(R.string.SalesActivity_hot));
        }

        ProductAdapter adapter = new ProductAdapter(mContext);
        adapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Sales.ListBean item, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(item.getId()));
                JumpUtils.openActivity(view, ProductDetailsActivity.class, bundle);
            }
        });

        int rows;

        // This is the row count for two columns, rounded up: 5 items gives 5/2+1 = 3 rows.
        if (sales.getList().size() % 2 == 0) {
            rows = sales.getList().size() / 2;
        } else {
            rows = sales.getList().size() / 2 + 1;
        }

        // Setup runs only once per recycled grid; adding the spacing decoration on every bind
        // would stack spacing.
        if (holder.mRecyclerView.getLayoutManager() == null) {
            GridLayoutManager manager = new GridLayoutManager(holder.mRecyclerView.getContext(), 2);
            manager.setAutoMeasureEnabled(true);
            holder.mRecyclerView.setLayoutManager(manager);
            holder.mRecyclerView.setOnFlingListener(null);
            holder.mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 5, true));
        }


        holder.mRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so the inner grid moves with the outer list.
        holder.mRecyclerView.setNestedScrollingEnabled(false);
        // A new ProductAdapter is attached on each bind, then given the base URL and the section's
        // products.
        holder.mRecyclerView.setAdapter(adapter);
        adapter.setBaseUrl(base_url);
        adapter.refresh(sales.getList());

    }

    @Override
    public int getItemCount() {
        // The null check covers refresh adopting a null list while the adapter is empty.
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * These fields are filled by SalesAdapter$ViewHolder_ViewBinding through ButterKnife.bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_show_all)
        AppCompatTextView mShowAll;
        @BindView(R.id.tv_category_title)
        AppCompatTextView mTitle;
        @BindView(R.id.gv_goods)
        RecyclerView mRecyclerView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
