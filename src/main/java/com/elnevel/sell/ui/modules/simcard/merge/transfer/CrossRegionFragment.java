/*
 * Shows one button that opens a module's web page, passing the module ID along. newInstance puts
 * the URL and module fields into the arguments. onCreate copies them into @State fields, which the
 * generated saver keeps across recreation. goWeb builds the final URL from those fields. selected
 * changes the view's visibility and, after a delay, opens the page as well.
 */
package com.elnevel.sell.ui.modules.simcard.merge.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.databinding.FragmentTransferCrossRegionBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.lorritia.core.helper.H5Helper;
import com.lorritia.core.helper.ViewHelper;
import com.evernote.android.state.State;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.concurrent.TimeUnit;

public class CrossRegionFragment extends Base2Fragment {

    private FragmentTransferCrossRegionBinding mBinding;

    @State
    String mLinkUrl;
    @State
    String mModuleId;
    @State
    String mModuleName;
    @State
    String mModuleGroupName;

    public static CrossRegionFragment newInstance(String moduleId, String moduleName, String moduleGroupName, String linkUrl) {
        Bundle args = new Bundle();
        args.putString("web_url", linkUrl);
        args.putString("module_id", moduleId);
        args.putString("module_name", moduleName);
        args.putString("module_group_name", moduleGroupName);
        CrossRegionFragment fragment = new CrossRegionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the fields keep their current values; a missing key gives an empty
        // string instead of null.
        if (arguments == null) return;
        mLinkUrl = arguments.getString("web_url", "");
        mModuleId = arguments.getString("module_id", "");
        mModuleName = arguments.getString("module_name", "");
        mModuleGroupName = arguments.getString("module_group_name", "");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentTransferCrossRegionBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This subscription is tied to the fragment's ON_DESTROY, not the view's.
        RxView.clicks(mBinding.goBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(__ -> goWeb());
    }

    /**
     * The root is hidden after 60 ms when front is true and shown otherwise. goWeb runs 300 ms
     * after that, whatever front is, so each call opens the page once.
     */
    public void selected(boolean front) {
        uiHandler.postDelayed(() -> ViewHelper.setViewVisible(mBinding.getRoot(), !front), 60);
        uiHandler.postDelayed(this::goWeb, 360);
    }

    private void goWeb() {
        // secondModule=Y is added to the stored URL first; the result then goes through
        // parseWebUrl together with the module ID.
        String url = H5Helper.appendParameter(mLinkUrl, "secondModule", "Y");
        ActivityHelper.goWeb(mActivity, H5Helper.parseWebUrl(url, mModuleId), mModuleId);
    }
}
