/*
 * Confirmation screen shown after an order is submitted. It sets its toolbar title and closes
 * itself when the delegate's confirm button is tapped. It also reports resume and pause to
 * StatService for page statistics.
 */
package com.elnevel.sell.ui.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.ProductCommitSuccessDelegate;

public class ProductCommitSuccessActivity extends BaseFrameActivity<ProductCommitSuccessDelegate> {
    @Override
    protected Class<ProductCommitSuccessDelegate> getDelegateClass() {
        return ProductCommitSuccessDelegate.class;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with StatService.onPause below, so the stats service sees each visit to this page
        // start and end.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        setToolbar("订单提交成功");
        // mCommitOK belongs to the delegate, whose view exists by the time listeners are bound.
        viewDelegate.mCommitOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
    }
}
