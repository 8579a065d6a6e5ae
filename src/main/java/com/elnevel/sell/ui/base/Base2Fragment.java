/*
 * Fragment base that adds only a goLogin shortcut, which opens the login screen from the host
 * activity; onCreateView just defers to CoreFragment.
 */
package com.elnevel.sell.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorritia.core.ui.base.CoreFragment;

public class Base2Fragment extends CoreFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void goLogin() {
        ActivityHelper.goLogin(mActivity);
    }

}
