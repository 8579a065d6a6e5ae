/*
 * Spaces grid items so that outer columns get the full padding on their outer side and half the
 * padding on inner sides. Two neighbouring items therefore leave one full padding between them,
 * and every item gets half the padding above and below. The item at adapter position 0 keeps the
 * offsets set by the superclass. The RecyclerView must use a GridLayoutManager with
 * GridLayoutManager.LayoutParams on its items.
 */
package com.elnevel.sell.ui.modules.handle;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int padding;

    public DividerItemDecoration(int padding) {
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            return;
        }
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        // With no layout manager attached, the offsets stay as the superclass set them.
        if (manager == null) return;

        int SPAN_COUNT = manager.getSpanCount();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int column = params.getSpanIndex();
        int spanSize = params.getSpanSize();

        //头尾添加额外间距
        if (column == 0) {
            outRect.left = padding;
        } else {
            outRect.left = padding / 2;
        }

        // Example with padding 20 and 3 columns of span 1: column 0 gets left 20 and right 10,
        // column 1 gets 10 and 10, and column 2 gets left 10 and right 20, so every gap is 20
        // wide.
        if (column + spanSize == SPAN_COUNT) {
            outRect.right = padding;
        } else {
            outRect.right = padding / 2;
        }
        //上下偏移
        outRect.top = padding / 2;
        outRect.bottom = padding / 2;

        // In a right-to-left layout span index 0 sits at the right edge, so the left and right
        // values are swapped.
        if (isLayoutRTL(parent)) {
            int left = outRect.left;
            outRect.left = outRect.right;
            outRect.right = left;
        }
    }

    private static boolean isLayoutRTL(RecyclerView rv) {
        // The value 1 equals View.LAYOUT_DIRECTION_RTL.
        return rv.getLayoutDirection() == 1;
    }
}
