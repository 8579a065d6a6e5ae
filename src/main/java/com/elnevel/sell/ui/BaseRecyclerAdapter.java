package com.elnevel.sell.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.RecyclerView;
import com.elnevel.sell.ui.widget.RecyclerHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter for a single item layout. Subclasses fill one item in {@link #convert}; a tap on an
 * item is passed to the {@link OnItemClickListener} with the item's data and position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerHolder> {

    protected final List<T> realDatas = new ArrayList<>();
    protected final int mItemLayoutId;
    protected RecyclerView mRecyclerView;
    private OnItemClickListener mListener;

    public BaseRecyclerAdapter(Collection<T> datas, int itemLayoutId) {
        this(null, datas, itemLayoutId);
    }

    public BaseRecyclerAdapter(RecyclerView v, Collection<T> datas, int itemLayoutId) {
        mRecyclerView = v;
        mItemLayoutId = itemLayoutId;
        if (datas != null) {
            realDatas.addAll(datas);
        }
    }

    /**
     * Fills the item view of {@code holder} from {@code item}.
     */
    public abstract void convert(RecyclerHolder holder, T item, int position);

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerHolder holder, int position) {
        final T item = realDatas.get(position);
        convert(holder, item, position);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION && pos < realDatas.size()) {
                mListener.onItemClick(v, realDatas.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return realDatas.size();
    }

    /**
     * Replaces the shown items with {@code datas}. A copy is kept, so later changes to the passed
     * collection show only after another refresh.
     */
    public BaseRecyclerAdapter<T> refresh(Collection<T> datas) {
        if (datas != realDatas) {
            realDatas.clear();
            if (datas != null) {
                realDatas.addAll(datas);
            }
        }
        notifyDataSetChanged();
        return this;
    }

    public void clearDatas() {
        realDatas.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object data, int position);
    }
}
