/*
 * Supplies a ViewPager with three fixed guide pages, each an item_guide layout showing one guide
 * image. The pages are inflated once in the constructor and kept in a position-keyed array.
 * instantiateItem and destroyItem then only attach and detach those same views rather than
 * creating new ones.
 */
package com.elnevel.sell.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.elnevel.sell.R;

public class GuidePageAdapter extends PagerAdapter {
    /**
     * Keys 0 to 2 hold the pages, and getCount reports the array size, so the pager always has 3
     * pages.
     */
    private final SparseArray<View> mPageViews = new SparseArray<>();

    public GuidePageAdapter(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View page1 = inflater.inflate(R.layout.item_guide, null);
        ((ImageView) page1.findViewById(R.id.item_img)).setImageResource(R.drawable.guide_img1);
        View page2 = inflater.inflate(R.layout.item_guide, null);
        ((ImageView) page2.findViewById(R.id.item_img)).setImageResource(R.drawable.guide_img2);
        View page3 = inflater.inflate(R.layout.item_guide, null);
        ((ImageView) page3.findViewById(R.id.item_img)).setImageResource(R.drawable.guide_img3);

        mPageViews.append(0, page1);
        mPageViews.append(1, page2);
        mPageViews.append(2, page3);
    }

    @Override
    public int getCount() {
        return mPageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The stored view is added again on each instantiate, so destroyItem must have removed it
        // first, since a view can have only one parent.
        container.addView(mPageViews.get(position));

        // Returns the view itself as the page key, which lets isViewFromObject match pages by
        // identity.
        return mPageViews.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
