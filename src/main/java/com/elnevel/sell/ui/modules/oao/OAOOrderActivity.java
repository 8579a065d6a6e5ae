/*
 * Shows an OAO order screen. Its toolbar closes the screen, and its single button opens a
 * broadband receipt web page with the user's store number code appended as the storeNumCode query
 * parameter.
 */
package com.elnevel.sell.ui.modules.oao;

import android.os.Bundle;

import com.elnevel.sell.databinding.ActivityOaoorderBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.helper.H5Helper;
import com.lorritia.core.provider.prefs.UserPrefs;

public class OAOOrderActivity extends BaseFrameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityOaoorderBinding mBinding = ActivityOaoorderBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.toolbar.setTitle("OAO订单", v -> supportFinishAfterTransition());

        // The relative path and query are built first, then passed through H5Helper.parseWebUrl to
        // form the URL that is opened.
        mBinding.oaoHk.setOnClickListener(v -> ActivityHelper.goWeb(this, H5Helper.parseWebUrl("dist/broadbandReceipt.html?storeNumCode=" + UserPrefs.storeNumberCode())));
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
