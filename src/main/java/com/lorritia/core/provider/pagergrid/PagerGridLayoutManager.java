package com.lorritia.core.provider.pagergrid;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows × columns; pages follow each other horizontally
 * (orientation 1) or vertically (0). Items fill a page row by row. Item size is the list's size
 * divided by the columns and rows. The page listener hears the page count and the page that
 * settles after a scroll.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    /** Page changes of a PagerGridLayoutManager. */
    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    private final int mRows;
    private final int mColumns;
    private final int mOrientation;
    private final int mOnePageSize;
    private int mOffsetX;
    private int mOffsetY;
    private int mPageCount = -1;
    private int mPageIndex = -1;
    private PageListener mPageListener;
    private RecyclerView mRecyclerView;

    public PagerGridLayoutManager(Context context, int rows, int columns, int orientation) {
        mRows = Math.max(1, rows);
        mColumns = Math.max(1, columns);
        mOrientation = orientation;
        mOnePageSize = mRows * mColumns;
    }

    public void setPageListener(PageListener listener) {
        mPageListener = listener;
        if (listener != null && mPageCount >= 0) {
            listener.onPageSizeChanged(mPageCount);
            listener.onPageSelect(Math.max(mPageIndex, 0));
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    private int usableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int usableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int itemWidth() {
        return usableWidth() / mColumns;
    }

    private int itemHeight() {
        return usableHeight() / mRows;
    }

    private int pageCount() {
        int count = getItemCount();
        return count == 0 ? 0 : (count + mOnePageSize - 1) / mOnePageSize;
    }

    private int maxScroll() {
        int pages = Math.max(pageCount(), 1);
        return mOrientation == HORIZONTAL ? (pages - 1) * usableWidth() : (pages - 1) * usableHeight();
    }

    /** Position of an item in the whole strip of pages, without scrolling. */
    private Rect itemRect(int position) {
        int page = position / mOnePageSize;
        int inPage = position % mOnePageSize;
        int row = inPage / mColumns;
        int column = inPage % mColumns;
        int left = getPaddingLeft() + column * itemWidth();
        int top = getPaddingTop() + row * itemHeight();
        if (mOrientation == HORIZONTAL) left += page * usableWidth();
        else top += page * usableHeight();
        return new Rect(left, top, left + itemWidth(), top + itemHeight());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            updatePageCount();
            return;
        }
        if (state.isPreLayout() || usableWidth() <= 0 || usableHeight() <= 0) return;
        mOffsetX = Math.min(mOffsetX, mOrientation == HORIZONTAL ? maxScroll() : 0);
        mOffsetY = Math.min(mOffsetY, mOrientation == VERTICAL ? maxScroll() : 0);
        fill(recycler);
        updatePageCount();
        updatePageIndex();
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        Rect visible = new Rect(mOffsetX, mOffsetY, mOffsetX + getWidth(), mOffsetY + getHeight());
        int width = itemWidth();
        int height = itemHeight();
        for (int i = 0; i < getItemCount(); i++) {
            Rect rect = itemRect(i);
            if (!Rect.intersects(visible, rect)) continue;
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child,
                    getWidth() - width, getHeight() - height);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = width - lp.leftMargin - lp.rightMargin;
            int h = height - lp.topMargin - lp.bottomMargin;
            child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(w, 0), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(h, 0), View.MeasureSpec.EXACTLY));
            layoutDecoratedWithMargins(child, rect.left - mOffsetX, rect.top - mOffsetY,
                    rect.right - mOffsetX, rect.bottom - mOffsetY);
        }
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(mOffsetX + dx, maxScroll()));
        int consumed = target - mOffsetX;
        mOffsetX = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(mOffsetY + dy, maxScroll()));
        int consumed = target - mOffsetY;
        mOffsetY = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) updatePageIndex();
    }

    private void updatePageCount() {
        int count = pageCount();
        if (count != mPageCount) {
            mPageCount = count;
            if (mPageListener != null) mPageListener.onPageSizeChanged(count);
        }
    }

    private void updatePageIndex() {
        int index = currentPage();
        if (index != mPageIndex) {
            mPageIndex = index;
            if (mPageListener != null) mPageListener.onPageSelect(index);
        }
    }

    /** The page nearest to the current scroll position. */
    int currentPage() {
        int size = mOrientation == HORIZONTAL ? usableWidth() : usableHeight();
        if (size <= 0) return 0;
        int offset = mOrientation == HORIZONTAL ? mOffsetX : mOffsetY;
        return Math.round(offset / (float) size);
    }

    /** Scroll distance from the current position to the start of page. */
    int[] distanceToPage(int page) {
        int[] out = new int[2];
        if (mOrientation == HORIZONTAL) out[0] = page * usableWidth() - mOffsetX;
        else out[1] = page * usableHeight() - mOffsetY;
        return out;
    }

    int getPageIndexOfPosition(int position) {
        return position / mOnePageSize;
    }

    int getOnePageSize() {
        return mOnePageSize;
    }

    int getPageCount() {
        return pageCount();
    }

    int getOrientation() {
        return mOrientation;
    }

    @Override
    public void scrollToPosition(int position) {
        int page = getPageIndexOfPosition(Math.max(0, Math.min(position, getItemCount() - 1)));
        if (mOrientation == HORIZONTAL) mOffsetX = Math.min(page * usableWidth(), maxScroll());
        else mOffsetY = Math.min(page * usableHeight(), maxScroll());
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller scroller = PagerGridSnapHelper.createScroller(recyclerView, this);
        scroller.setTargetPosition(getPageIndexOfPosition(position) * mOnePageSize);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int[] distance = distanceToPage(getPageIndexOfPosition(targetPosition));
        return new PointF(Integer.signum(distance[0]), Integer.signum(distance[1]));
    }

    @NonNull
    RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
