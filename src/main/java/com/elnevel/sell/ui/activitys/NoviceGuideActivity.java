package com.elnevel.sell.ui.activitys;

import android.os.Bundle;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.GuideDelegate;
import com.lorritia.core.ui.widget.TopBar;

/**
 * 新手指南: the guide pictures of {@link GuideDelegate}.
 */
public class NoviceGuideActivity extends BaseFrameActivity<GuideDelegate> {

    @Override
    protected Class<GuideDelegate> getDelegateClass() {
        return GuideDelegate.class;
    }

    @Override
    protected void bindEvenListener(Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        TopBar toolbar = viewDelegate.get(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.novice_guide), v -> supportFinishAfterTransition());
        }
    }
}
