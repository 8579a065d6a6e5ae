/*
 * Binds a list of ProblemImage items with two view types: type 1 shows an image file as a
 * thumbnail, and type 2 is a footer whose clicks go to an optional external listener. Each footer
 * click reports the view, the item and the layout position captured when the footer was last
 * bound.
 */
package com.elnevel.sell.ui.modules.problemticket;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;
import com.elnevel.sell.data.model.ProblemImage;

public class PickImageAdapter extends BaseMultiItemQuickAdapter<ProblemImage, BaseViewHolder> {

    private OnFooterItemClickListener footerItemClickListener;

    public void setOnFooterItemClickListener(OnFooterItemClickListener footerItemClickListener) {
        this.footerItemClickListener = footerItemClickListener;
    }

    public PickImageAdapter() {
        // These type ids must match the values checked in convert, where 2 marks the footer.
        addItemType(1, R.layout.item_problem_image);
        addItemType(2, R.layout.footer_problem_image);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ProblemImage problemImage) {
        if (baseViewHolder.getItemViewType() == 2) {
            // The listener is rebuilt on each bind, so the reported position is the one from the
            // most recent bind.
            baseViewHolder.itemView.setOnClickListener(getOnClickListener(baseViewHolder.getLayoutPosition()));
            return;
        }

        ImageView imageView = baseViewHolder.getView(R.id.item_image);

        Glide.with(imageView.getContext())
                .load(problemImage.imgFile)
                .override(620, 620)
                .centerCrop()
                .into(imageView);
    }

    private View.OnClickListener getOnClickListener(int position) {
        return v -> {
            // Clicks do nothing until a listener has been set.
            if (footerItemClickListener != null && v != null) {
                footerItemClickListener.onFooterItemClick(v, getItem(position), position);
            }
        };
    }

    public interface OnFooterItemClickListener {
        void onFooterItemClick(View v, ProblemImage item, int position);
    }
}
