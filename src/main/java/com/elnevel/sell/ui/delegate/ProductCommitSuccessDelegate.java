/*
 * Binds the activity_product_commit_success layout and exposes its commit_ok button through
 * mCommitOK. The field stays null until initWidget runs.
 */
package com.elnevel.sell.ui.delegate;

import android.support.v7.widget.AppCompatButton;

import com.elnevel.sell.R;
import com.lorritia.common.view.AppDelegate;

public class ProductCommitSuccessDelegate extends AppDelegate {

    public AppCompatButton mCommitOK;
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_product_commit_success;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mCommitOK = (AppCompatButton) get(R.id.commit_ok);
    }
}
