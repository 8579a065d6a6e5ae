/*
 * Fills a SliderLayout with one DefaultSliderView per item: init builds slides from Banner objects
 * and hides the layout when there are none, while initAlbums builds slides from image URL strings.
 * Both clear existing slides first, so repeated calls replace rather than append, and both attach
 * the given click listener to every slide.
 */
package com.elnevel.sell.util;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.elnevel.sell.data.model.Banner;
import com.elnevel.sell.ui.widget.slider.BaseSliderView;
import com.elnevel.sell.ui.widget.slider.DefaultSliderView;
import com.elnevel.sell.ui.widget.slider.DescriptionAnimation;
import com.elnevel.sell.ui.widget.slider.SliderLayout;

import java.util.List;

public class SliderUtils {

    public static void init(@NonNull SliderLayout mSlider, List<Banner> advertisings, BaseSliderView.OnSliderClickListener onSliderClickListener) {
        // A null or empty list hides the layout with GONE rather than leaving old slides visible.
        if (advertisings != null && advertisings.size() > 0) {
            mSlider.setVisibility(View.VISIBLE);
            mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
            mSlider.setCustomAnimation(new DescriptionAnimation());
            if (mSlider.getChildCount() > 0) {
                mSlider.removeAllSliders();
            }

            int size = advertisings.size();
            for (int i = 0; i < size; i++) {
                Banner item = advertisings.get(i);
                String url = item.getActivityImage();
                DefaultSliderView defaultSliderView = new DefaultSliderView(mSlider.getContext());
                // Each slide gets its own Bundle carrying SecondType and ActivityUrl, so these
                // banner values travel with the slide for the click listener to read.
                defaultSliderView.bundle(new Bundle());
                defaultSliderView.getBundle().putString("SecondType", item.getSecondType());
                defaultSliderView.getBundle().putString("ActivityUrl", item.getActivityUrl());
                defaultSliderView.image(url).setOnSliderClickListener(onSliderClickListener);
                mSlider.addSlider(defaultSliderView);
            }
        } else {
            mSlider.setVisibility(View.GONE);
        }
    }

    public static void initAlbums(SliderLayout slider, List<String> list, BaseSliderView.OnSliderClickListener mOnSliderClickListener) {
        // Unlike init, a null slider is tolerated, and a null or empty list leaves the layout's
        // current slides and visibility untouched.
        if (slider == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            slider.setDuration(3000);
            slider.setCustomAnimation(new DescriptionAnimation());
            if (slider.getChildCount() > 0) {
                slider.removeAllSliders();
            }

            int size = list.size();
            for (int i = 0; i < size; i++) {
                String item = list.get(i);
                DefaultSliderView defaultSliderView = new DefaultSliderView(slider.getContext());
                // Album slides get an empty Bundle; only the image URL distinguishes them.
                defaultSliderView.bundle(new Bundle());
                defaultSliderView.image(item).setOnSliderClickListener(mOnSliderClickListener);
                slider.addSlider(defaultSliderView);
            }
        }
    }
}
