package com.elnevel.sell.ui.activitys;

import android.os.Bundle;
import android.view.View;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.FriendsDelegate;
import com.elnevel.sell.util.JumpUtils;
import com.lorritia.core.ui.widget.TopBar;

/**
 * 友商: start a new analysis of which operators the phone's contacts use, or look at the last
 * one again.
 */
public class FriendsActivity extends BaseFrameActivity<FriendsDelegate> {

    @Override
    protected Class<FriendsDelegate> getDelegateClass() {
        return FriendsDelegate.class;
    }

    @Override
    protected void bindEvenListener(Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        TopBar toolbar = viewDelegate.get(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("友商分析", v -> supportFinishAfterTransition());
        }
        View analysis = viewDelegate.get(R.id.analysis_btn);
        if (analysis != null) {
            analysis.setOnClickListener(v -> JumpUtils.openActivity(v, FriendAnalysisActivity.class));
        }
        View old = viewDelegate.get(R.id.old_analysis_btn);
        if (old != null) {
            old.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putBoolean(FriendAnalysisActivity.EXTRA_SHOW_LAST, true);
                JumpUtils.openActivity(v, FriendAnalysisActivity.class, bundle);
            });
        }
    }
}
