/*
 * Shows a list of advert images in a RecyclerView, with each row loading its ImageAdvDao's URL
 * through Glide. The adapter holds one list. clear empties it and reports the removed range, and
 * addAll swaps in the caller's list and reports it as inserted from position 0. Binding reads a
 * row by position, and the holder applies fixed Glide options to each load.
 */
package com.elnevel.sell.ui.modules.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elnevel.sell.R;
import com.elnevel.sell.data.model.ImageAdvDao;

import java.util.ArrayList;
import java.util.List;

public class AdvAdapter extends RecyclerView.Adapter<AdvAdapter.ImageViewHolder> {

    private final Context mContext;
    /**
     * This is not final, because addAll replaces the reference with the caller's own list instead
     * of copying into it.
     */
    private List<ImageAdvDao> mItems;

    public AdvAdapter(Context context) {
        mContext = context;
        // The field has no initializer, so this always creates an empty list. That lets
        // getItemCount and clear work before addAll is called.
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
    }

    public void clear() {
        final int size = mItems.size();
        if (size > 0) {
            // Removes the items from whichever list is held at the moment, so after addAll this
            // empties the caller's list. With 4 items it notifies the removal of range 0 to 4.
            mItems.subList(0, size).clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    public void addAll(final List<ImageAdvDao> items) {
        mItems = items;
        // With 6 new items this reports 6 insertions starting at 0.
        notifyItemRangeInserted(0, mItems.size());
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image_adv, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        holder.setImageView(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_image);
        }

        void setImageView(ImageAdvDao advDao) {
            // The same placeholder drawable is used while loading, on error and for a null URL, so
            // a row never stays blank.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .centerCrop()
                    .error(R.drawable.glide_drawable)
                    .fallback(R.drawable.glide_drawable)
                    .placeholder(R.drawable.glide_drawable)
                    .priority(Priority.HIGH)
                    .format(DecodeFormat.PREFER_ARGB_8888);

            // The options are applied as defaults on the RequestManager for this view's context,
            // and load then fetches the URL into the ImageView.
            Glide.with(imageView.getContext())
                    .applyDefaultRequestOptions(requestOptions)
                    .load(advDao.getImageUrl())
                    .into(imageView);
        }
    }
}
