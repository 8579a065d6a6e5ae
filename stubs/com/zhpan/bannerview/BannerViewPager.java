// Stand-in for BannerViewPager (not served by any registry here): a ViewPager2 banner that turns its pages on a timer while it is attached.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends RelativeLayout {

    private final ViewPager2 viewPager;
    private BaseBannerAdapter<T> adapter;
    private static final long INTERVAL = 3000;
    private boolean playing;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getItemCount() > 1) {
                int next = (viewPager.getCurrentItem() + 1) % adapter.getItemCount();
                viewPager.setCurrentItem(next, next != 0);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public void create(List<T> data) {
        if (adapter == null) {
            throw new NullPointerException("You must set adapter for BannerViewPager");
        }
        adapter.setData(data);
        viewPager.setAdapter(adapter);
        startLoop();
    }

    public void create() {
        create(adapter != null ? adapter.getData() : null);
    }

    public List<T> getData() {
        return adapter != null ? adapter.getData() : null;
    }

    private void startLoop() {
        if (playing || adapter == null || adapter.getItemCount() <= 1) {
            return;
        }
        playing = true;
        postDelayed(turnPage, INTERVAL);
    }

    private void stopLoop() {
        playing = false;
        removeCallbacks(turnPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }
}
