/*
 * Shows the tariffs collected so far for a multi-card sale, taken from the shared DzgGlobal list,
 * and lets the user delete entries, go back to pick another, or submit. Deletion edits the shared
 * list and the adapter together so that both stay in step. Submitting rebuilds the shared
 * multi-business records from the list and joins the registered phones into one string on the
 * TariffExtra. It then starts MultipleSimPayActivity with that extra.
 */
package com.elnevel.sell.ui.modules.simcard.multiple;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DividerItemDecoration;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityMultiplePkgResultBinding;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.elnevel.sell.ui.modules.simcard.pay.MultipleSimPayActivity;
import com.lorritia.core.data.dao.MultipleElectronicSign;
import com.lorritia.core.helper.ActivityHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.evernote.android.state.State;
import com.hjq.toast.Toaster;
import com.obmemex.model.TariffExtra;
import com.obmemex.model.TariffItem;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MultiplePkgResultActivity extends BaseFrameActivity {
    @State
    TariffExtra mPkgsExtra;
    @State
    String mRegPhones;

    private MultiplePkgResultAdapter mAdapter;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras or a pkgs_extra parcelable the screen has nothing to show, so it closes
        // before any layout is inflated.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            supportFinishAfterTransition();
            return;
        }
        mPkgsExtra = extras.getParcelable("pkgs_extra");
        if (mPkgsExtra == null) {
            supportFinishAfterTransition();
            return;
        }

        ActivityMultiplePkgResultBinding binding = ActivityMultiplePkgResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.topbar.setTitle("写卡选号-已选套餐", v -> onUseBack());

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.pkg_line_divider));
        binding.recyclerView.addItemDecoration(itemDecoration);
        mAdapter = new MultiplePkgResultAdapter();
        binding.recyclerView.setAdapter(mAdapter);

        // The adapter is filled once from the shared list; the delete handler below keeps the two
        // in step afterwards.
        List<TariffItem> multipleTariff = DzgGlobal.get().getMultipleTariff();
        mAdapter.addData(multipleTariff);
        mAdapter.addChildClickViewIds(R.id.delete_btn);
        mAdapter.setOnItemChildClickListener((a, v, p) -> {
            TariffItem item = mAdapter.getItem(p);
            if (item == null) return;
            showAlertDialog("确定删除吗？", () -> {
                List<TariffItem> storedTariffs = DzgGlobal.get().getMultipleTariff();
                // An entry matches when both business code and registered phone are equal. The
                // break stops at the first match, so one entry is removed and the edited list is
                // written back before the row leaves the adapter.
                for (TariffItem tariffItem : storedTariffs) {
                    if (InputHelper.equals(tariffItem.getBusiness_code(), item.getBusiness_code()) && InputHelper.equals(tariffItem.getReg_phone(), item.getReg_phone())) {
                        storedTariffs.remove(tariffItem);
                        DzgGlobal.get().setMultipleTariff(storedTariffs);
                        mAdapter.remove(item);
                        mAdapter.notifyItemRemoved(p);
                        break;
                    }
                }
            }, null);
        });
        // throttleFirst ignores further taps for 2 seconds after one is handled, and AutoDispose
        // ends the subscription at ON_DESTROY.
        RxView.clicks(binding.continueBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(s -> {
                    // Adding another card is refused once the shared count reaches the limit from
                    // the extra. For example, with a limit of 3 and 3 stored tariffs the alert
                    // shows and the screen stays open.
                    if (DzgGlobal.get().getMultipleTariff().size() >= mPkgsExtra.getMultipleMaxCard()) {
                        showAlertDialog("已达最大办理数量！");
                    } else {
                        onUseBack();
                    }
                });

        RxView.clicks(binding.submitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(s -> {
                    List<TariffItem> tariffsToSubmit = DzgGlobal.get().getMultipleTariff();
                    // Both the shared list and the adapter must hold entries before anything is
                    // submitted.
                    if (tariffsToSubmit.isEmpty() || mAdapter.getItemCount() <= 0) {
                        Toaster.show("无可办理的资费");
                        return;
                    }

                    // Old multi-business records are cleared first, so after a submit there is one
                    // record per listed tariff.
                    DzgGlobal.get().clearMultipleBusinesses();
                    StringBuilder sb = new StringBuilder();
                    for (TariffItem tariffItem : tariffsToSubmit) {
                        sb.append(tariffItem.getReg_phone()).append("|");
                        DzgGlobal.get().addMultipleBusinesses(new MultipleElectronicSign(tariffItem.getReg_phone(), tariffItem.getPackage_name(), tariffItem.getBusiness_code()));
                    }
                    mRegPhones = InputHelper.toString(sb);
                    // Drops the separator after the last phone, so two tariffs with phones P1 and
                    // P2 give "P1|P2".
                    if (mRegPhones.endsWith("|"))
                        mRegPhones = mRegPhones.substring(0, mRegPhones.length() - 1);

                    mPkgsExtra.setRegPhone(mRegPhones);
                    ActivityHelper.go(this, MultipleSimPayActivity.class, Bundler.start().put("pkgs_extra", mPkgsExtra).end());
                    // Finishes after starting the payment screen, so going back from payment does
                    // not return to this list.
                    supportFinishAfterTransition();
                });
    }

    /**
     * Sets RESULT_OK before closing, so the caller gets the same result from the top bar, the back
     * key and the continue button.
     */
    private void onUseBack() {
        setResult(Activity.RESULT_OK);
        supportFinishAfterTransition();
    }

    @Override
    public boolean handleBackPress() {
        onUseBack();
        return true;
    }
}
