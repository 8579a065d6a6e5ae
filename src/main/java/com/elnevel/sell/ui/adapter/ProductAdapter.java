package com.elnevel.sell.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevel.sell.R;
import com.elnevel.sell.data.model.Sales;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of products of a sales section: name, model code and price; a tap reports the product.
 * The base URL is where the server keeps the product pictures.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    private final Context mContext;
    private final List<Sales.ListBean> mItems = new ArrayList<>();
    private String mBaseUrl = "";
    private OnItemClickListener mListener;

    public ProductAdapter(Context context) {
        mContext = context;
    }

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl == null ? "" : baseUrl;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void refresh(List<Sales.ListBean> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Sales.ListBean item = mItems.get(position);
        holder.mName.setText(item.getName());
        holder.mModelCode.setText(item.getModel_code());
        holder.mPrice.setText("¥ " + formatPrice(String.valueOf(item.getPrice())));
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (mListener != null && index != RecyclerView.NO_POSITION) {
                mListener.onItemClick(v, mItems.get(index), index);
            }
        });
    }

    private static String formatPrice(String price) {
        try {
            DecimalFormat format = new DecimalFormat("0.00");
            format.setRoundingMode(RoundingMode.FLOOR);
            return format.format(new BigDecimal(price));
        } catch (Exception e) {
            return String.valueOf(price);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImage;
        final TextView mName;
        final TextView mModelCode;
        final TextView mPrice;

        ViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.iv_product);
            mName = itemView.findViewById(R.id.tv_product_name);
            mModelCode = itemView.findViewById(R.id.tv_model_code);
            mPrice = itemView.findViewById(R.id.tv_product_price);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Sales.ListBean item, int position);
    }
}
