/*
 * Shows one package passed in through the intent extras: its name in a text view and its HTML
 * details in a web view. A select button forwards the same package to the next screen. The
 * IS_ALLNET extra, read once while listeners are bound, decides whether that button opens
 * WriteCardAllActivity or PayActivity. The @BindView fields are usable only after ButterKnife
 * binds them against the delegate root view.
 */
package com.elnevel.sell.ui.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnevel.sell.R;
import com.elnevel.sell.data.model.PickPkg;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.PkgDetailsAllDelegate;
import com.elnevel.sell.util.JumpUtils;

public class PkgDetailsAllActivity extends BaseFrameActivity<PkgDetailsAllDelegate> {

    @BindView(R.id.web_detail)
    WebView mDetails;
    @BindView(R.id.tv_pkgname)
    TextView mPkgname;
    @BindView(R.id.select_btn)
    Button mSelect;

    /**
     * Package parcelled under "PICK_PKG". It is read from the extras before any view uses it and
     * parcelled again under the same key for the next screen.
     */
    private PickPkg mPickPkg;
    /**
     * Absent extra means false, so the select button then routes to PayActivity.
     */
    private boolean isAllnet = false;

    @Override
    protected Class<PkgDetailsAllDelegate> getDelegateClass() {
        return PkgDetailsAllDelegate.class;
    }

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        // The extras bundle and the package in it are dereferenced directly, so the launching
        // intent has to carry PICK_PKG.
        Bundle mBundle = getIntent().getExtras();
        mPickPkg = mBundle.getParcelable("PICK_PKG");
        isAllnet = mBundle.getBoolean("IS_ALLNET",false);
        setToolbar(mPickPkg.getPackage_name());
        // Binding comes after setToolbar, which does not use the bound fields; every line below it
        // does.
        ButterKnife.bind(this, viewDelegate.getRootView());
        mPkgname.setText(mPickPkg.getPackage_name());
        // With a null base URL and history URL, the details string is loaded as inline HTML
        // decoded as UTF-8.
        mDetails.loadDataWithBaseURL(null, mPickPkg.getPackage_details(), "text/html", "utf-8", null);
        mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("PICK_PKG", mPickPkg);
                if(isAllnet){
                    JumpUtils.openActivity(v,WriteCardAllActivity.class,mBundle);
                }else{
                    JumpUtils.openActivity(v, PayActivity.class, mBundle);
                }
            }
        });
    }
}
