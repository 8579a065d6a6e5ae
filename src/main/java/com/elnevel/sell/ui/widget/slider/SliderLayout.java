package com.elnevel.sell.ui.widget.slider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner slider: pages through its slides and moves on by itself every {@link #setDuration(long)}
 * milliseconds (4 s by default) while not touched; after the last slide comes the first. A row of
 * dots shows the current slide.
 */
public class SliderLayout extends RelativeLayout {

    /** How one slide moves over the next. */
    public enum Transformer {
        Default, Fade, ZoomOut, Stack
    }

    private static final int REPEAT = 1000;

    private final InfiniteViewPager mViewPager;
    private final PagerIndicator mIndicator;
    private final SliderAdapter mAdapter = new SliderAdapter();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BaseAnimationInterface mCustomAnimation;
    private long mDuration = 4000L;
    private boolean mCycling;

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            if (mAdapter.getRealCount() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
            mHandler.postDelayed(this, mDuration);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mViewPager = new InfiniteViewPager(context);
        mViewPager.setId(View.generateViewId());
        mViewPager.setAdapter(mAdapter);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicator = new PagerIndicator(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
        addView(mIndicator, indicatorParams);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private int mLast = -1;

            @Override
            public void onPageSelected(int position) {
                mIndicator.setCurrent(mAdapter.toReal(position));
                if (mCustomAnimation != null) {
                    View leaving = mLast < 0 ? null : mAdapter.viewAt(mLast);
                    View next = mAdapter.viewAt(position);
                    mCustomAnimation.onPrepareCurrentItemLeaveScreen(leaving);
                    mCustomAnimation.onPrepareNextItemShowInScreen(next);
                    mCustomAnimation.onCurrentItemDisappear(leaving);
                    mCustomAnimation.onNextItemAppear(next);
                }
                mLast = position;
            }
        });
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        mAdapter.add(slider);
        mIndicator.setCount(mAdapter.getRealCount());
        // Start in the middle of the repeated range so the user can page both ways.
        int middle = (REPEAT / 2) * mAdapter.getRealCount();
        mViewPager.setCurrentItem(middle, false);
        startAutoCycle();
    }

    public void removeAllSliders() {
        stopAutoCycle();
        mAdapter.clear();
        mIndicator.setCount(0);
    }

    public void setDuration(long duration) {
        if (duration >= 500) {
            mDuration = duration;
            if (mCycling) {
                startAutoCycle();
            }
        }
    }

    public void setCustomAnimation(BaseAnimationInterface animation) {
        mCustomAnimation = animation;
    }

    public void setPresetTransformer(Transformer transformer) {
        ViewPager.PageTransformer pageTransformer;
        switch (transformer) {
            case Fade:
                pageTransformer = (page, position) -> {
                    page.setTranslationX(-position * page.getWidth());
                    page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
                };
                break;
            case ZoomOut:
                pageTransformer = (page, position) -> {
                    float scale = Math.max(0.85f, 1f - Math.abs(position) * 0.15f);
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                };
                break;
            case Stack:
                pageTransformer = (page, position) ->
                        page.setTranslationX(position < 0 ? 0f : -page.getWidth() * position);
                break;
            case Default:
            default:
                pageTransformer = null;
                break;
        }
        mViewPager.setPageTransformer(false, pageTransformer);
    }

    public PagerIndicator getPagerIndicator() {
        return mIndicator;
    }

    public void startAutoCycle() {
        mHandler.removeCallbacks(mCycleTask);
        mCycling = true;
        mHandler.postDelayed(mCycleTask, mDuration);
    }

    public void stopAutoCycle() {
        mCycling = false;
        mHandler.removeCallbacks(mCycleTask);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch pauses the cycle; it goes on after the finger is lifted.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHandler.removeCallbacks(mCycleTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCycling) {
                    mHandler.removeCallbacks(mCycleTask);
                    mHandler.postDelayed(mCycleTask, mDuration);
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mCycling) {
            mHandler.removeCallbacks(mCycleTask);
            mHandler.postDelayed(mCycleTask, mDuration);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mCycleTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCycling) {
            startAutoCycle();
        }
    }

    private static final class SliderAdapter extends PagerAdapter {

        private final List<BaseSliderView> mSliders = new ArrayList<>();

        void add(BaseSliderView slider) {
            mSliders.add(slider);
            notifyDataSetChanged();
        }

        void clear() {
            mSliders.clear();
            notifyDataSetChanged();
        }

        int getRealCount() {
            return mSliders.size();
        }

        int toReal(int position) {
            return mSliders.isEmpty() ? 0 : position % mSliders.size();
        }

        View viewAt(int position) {
            return mSliders.isEmpty() ? null : mSliders.get(toReal(position)).getView();
        }

        @Override
        public int getCount() {
            // A single slide does not repeat, so it cannot be paged away.
            return mSliders.size() <= 1 ? mSliders.size() : mSliders.size() * REPEAT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mSliders.get(toReal(position)).getView();
            if (view.getParent() == container) {
                // Two slides: both neighbours show the same one; the other neighbour keeps the
                // slide's view, so this position gets its own.
                view = mSliders.get(toReal(position)).createView();
            } else if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view of this position leaves; a position that shows the same slide has a
            // view of its own.
            View view = (View) object;
            if (view.getParent() == container) {
                container.removeView(view);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
