package com.elnevel.sell.util;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps the list so that an item lines up with the start (Gravity.START / TOP) or the end
 * (Gravity.END / BOTTOM) of the list instead of its centre. Unless {@code enableSnapLastItem},
 * a list scrolled to its end is left where it is, so the last item is not pulled to the edge.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    private final int mGravity;
    private final boolean mSnapLastItem;
    private OrientationHelper mVerticalHelper;
    private OrientationHelper mHorizontalHelper;

    public GravitySnapHelper(int gravity, boolean enableSnapLastItem) {
        mGravity = gravity;
        mSnapLastItem = enableSnapLastItem;
    }

    private boolean snapsToStart() {
        return mGravity == Gravity.START || mGravity == Gravity.TOP || mGravity == Gravity.LEFT;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distance(targetView, horizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distance(targetView, verticalHelper(layoutManager));
        }
        return out;
    }

    private int distance(View targetView, OrientationHelper helper) {
        if (snapsToStart()) {
            return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        OrientationHelper helper = manager.canScrollHorizontally()
                ? horizontalHelper(manager) : verticalHelper(manager);
        if (manager.getChildCount() == 0) {
            return null;
        }
        if (snapsToStart()) {
            boolean atEnd = manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1;
            if (atEnd && !mSnapLastItem) {
                return null;
            }
            int first = manager.findFirstVisibleItemPosition();
            View child = manager.findViewByPosition(first);
            if (child == null) {
                return null;
            }
            // Keep the first item when at least half of it shows, otherwise snap to the next one.
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2
                    && helper.getDecoratedEnd(child) > 0) {
                return child;
            }
            return manager.findViewByPosition(first + 1);
        } else {
            boolean atStart = manager.findFirstCompletelyVisibleItemPosition() == 0;
            if (atStart && !mSnapLastItem) {
                return null;
            }
            int last = manager.findLastVisibleItemPosition();
            View child = manager.findViewByPosition(last);
            if (child == null) {
                return null;
            }
            int visible = helper.getTotalSpace() - helper.getDecoratedStart(child);
            if (visible >= helper.getDecoratedMeasurement(child) / 2) {
                return child;
            }
            return manager.findViewByPosition(last - 1);
        }
    }

    private OrientationHelper verticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    private OrientationHelper horizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }
}
