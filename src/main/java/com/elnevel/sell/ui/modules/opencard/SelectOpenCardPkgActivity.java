/*
 * Activity that loads the products available for a new card, using the phone number from the
 * phone_number extra, and shows them as header sections with selectable rows. The response is
 * flattened into one list in which each group's header is followed by its business rows. Tapping a
 * row leaves at most one row selected per type code. The confirm button gathers every selected row
 * into mSelected and finishes with RESULT_OK, putting the rows as JSON in the extra named extra.
 */
package com.elnevel.sell.ui.modules.opencard;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivitySelectOpenCardPkgBinding;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.evernote.android.state.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import static autodispose2.AutoDispose.autoDisposable;
import static autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from;

public class SelectOpenCardPkgActivity extends BaseFrameActivity {

    private SelectPkgAdapter mAdapter;
    /**
     * Filled from the adapter data in the confirm handler.
     */
    private final List<SelectPkgItem> mSelected = new ArrayList<>();

    /**
     * Holds the tapped row's selection state from before the tap, saved and restored by
     * SelectOpenCardPkgActivity$$StateSaver.
     */
    @State
    boolean userSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras at all there is nothing to query, so the activity closes at once; extras
        // without phone_number still pass a null phone to the request.
        if (getIntent().getExtras() == null) {
            supportFinishAfterTransition();
            return;
        }
        String phoneNumber = getIntent().getStringExtra("phone_number");

        ActivitySelectOpenCardPkgBinding binding = ActivitySelectOpenCardPkgBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.topbar.setTitle("选择产品", view -> supportFinishAfterTransition());

        mAdapter = new SelectPkgAdapter(R.layout.header_opencard_select_pkg, R.layout.item_opencard_select_pkg);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            SelectPkgItem item = mAdapter.getItem(position);
            if (item == null) return;

            // Header taps only log the group name and leave the selection unchanged.
            if (item.isHeader()) {
                Timber.e("header: %s", item.getTypeName());
            } else {
                // The tapped row's prior state is remembered, every selected row with the same
                // type code is cleared and redrawn (the tapped row too), and the tapped row then
                // gets the opposite of its prior state. For example, with rows A and B of type 2
                // and A selected, tapping B clears A and selects B, and tapping B again clears it
                // and leaves the group empty.
                userSelected = item.isSelected();
                for (SelectPkgItem selectPkgItem : mAdapter.getData()) {
                    if (selectPkgItem.getTypeCode() == item.getTypeCode() && selectPkgItem.isSelected()) {
                        selectPkgItem.setSelected(false);
                        // getItemPosition finds each cleared row so only rows that changed are
                        // redrawn.
                        mAdapter.notifyItemChanged(mAdapter.getItemPosition(selectPkgItem));
                    }
                }
                item.setSelected(!userSelected);
                mAdapter.notifyItemChanged(position);
            }
        });
        binding.recyclerView.setAdapter(mAdapter);

        // Taps within two seconds of a handled tap are dropped.
        RxView.clicks(binding.confirmBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe((unit) -> {
                    // Rows are gathered in adapter order, so the JSON keeps the group order and
                    // row order of the list.
                    for (SelectPkgItem selectPkgItem : mAdapter.getData()) {
                        if (selectPkgItem.isSelected()) {
                            mSelected.add(selectPkgItem);
                        }
                    }
                    Intent intent = new Intent();
                    // The caller gets the rows as a JSON string under the key extra, not as
                    // Parcelables.
                    intent.putExtra("extra", JsonHelper.toJson(mSelected));
                    setResult(RESULT_OK, intent);
                    supportFinishAfterTransition();
                });

        // The request starts only after the adapter and handlers are set up, so the response
        // always has an adapter to fill.
        getProductInfoByNewCard(phoneNumber);
    }

    /**
     * Requests products with the employee code and city code id from UserPrefs plus the given
     * phone, and closes the wait dialog on either outcome.
     */
    private void getProductInfoByNewCard(String phone) {
        showWaitDialog();
        RestProvider.getNormalApiService().getProductInfoByNewCard(UserPrefs.getEmpCode(), phone, UserPrefs.cityCodeId())
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();

                        // Each element of list becomes a header item built from type and
                        // type_name, followed by one row item for each element of its
                        // businessList.
                        JsonArray jsonArray = JsonHelper.getJsonArray(response.getBody(), "list");
                        List<SelectPkgItem> items = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonObject object = jsonArray.get(i).getAsJsonObject();
                            int typeCode = JsonHelper.getInt(object, "type");
                            String typeName = JsonHelper.getString(object, "type_name");
                            items.add(new SelectPkgItem(typeCode, typeName));
                            // businessList is read directly, so every group is expected to carry
                            // an array under that key.
                            JsonArray businessList = object.get("businessList").getAsJsonArray();
                            for (int j = 0; j < businessList.size(); j++) {
                                JsonObject businessObj = businessList.get(j).getAsJsonObject();
                                int business_type = JsonHelper.getInt(businessObj, "type");
                                String type_name = JsonHelper.getString(businessObj, "type_name");
                                int cType = JsonHelper.getInt(businessObj, "business_type");
                                String business_name = JsonHelper.getString(businessObj, "business_name");
                                String business_code = JsonHelper.getString(businessObj, "business_code");
                                String addition_business_code = JsonHelper.getString(businessObj, "main_business_code");
                                int id = JsonHelper.getInt(businessObj, "id");

                                // The business object's type becomes the row's typeCode, which the
                                // click handler uses for grouping; business_type fills the
                                // business_type field, and main_business_code is stored as
                                // addition_business_code.
                                items.add(new SelectPkgItem(false, business_type, type_name, cType, business_name, business_code, addition_business_code, id));
                            }
                        }
                        // Replaces all adapter data at once, and the new items all start
                        // unselected.
                        mAdapter.setNewInstance(items);
                    }

                    @Override
                    public void failed(Throwable t) {
                        dismissWaitDialog();
                        showErrorDialog(t, true);
                    }
                });
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
