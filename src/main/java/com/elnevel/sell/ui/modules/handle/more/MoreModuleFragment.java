/*
 * Shows one module group's entries as a sectioned grid inside MoreModuleActivity's pager. The
 * group id and name arrive as arguments through newInstance and are read in onCreate.
 * onViewCreated then builds the grid and adapter, computes the icon base URL and starts loader.
 * loader fetches the same all-groups response the activity uses and keeps only the group whose
 * groupId matches this fragment's. It flattens that group into one list in which each theme adds a
 * header item followed by its menu entries. Tapping a non-header entry hands it to GoModuleImpl
 * together with this fragment's group id and name.
 */
package com.elnevel.sell.ui.modules.handle.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.bumptech.glide.Glide;
import com.elnevel.sell.R;
import com.elnevel.sell.databinding.FragmentMoreModuleBinding;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.elnevel.sell.ui.modules.handle.GoModuleImpl;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obmemex.shared.helper.RestConstants;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MoreModuleFragment extends Base2Fragment {
    private FragmentMoreModuleBinding mBinding;
    private MoreModuleAdapter mAdapter;
    private GoModuleImpl mGoModuleImpl;

    /**
     * mGroupId, mGroupName and mImgBaseUrl are package-visible so that
     * MoreModuleFragment$$StateSaver can save and restore them.
     */
    String mGroupId;

    String mGroupName;

    String mImgBaseUrl;

    /**
     * These argument keys must match the ones read in onCreate.
     */
    public static MoreModuleFragment newInstance(String groupId, String groupName) {
        MoreModuleFragment fragment = new MoreModuleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", groupId);
        bundle.putString("module_group_name", groupName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments both group fields keep their current values, which are null on a fresh
        // instance.
        if (bundle == null) {
            return;
        }
        mGroupId = bundle.getString("id", "");
        mGroupName = bundle.getString("module_group_name", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The binding is released in onDestroyView, so it is valid only between these two
        // callbacks.
        mBinding = FragmentMoreModuleBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mGoModuleImpl = new GoModuleImpl(mActivity);

        // The base URL must be set before loader runs, because every icon URL is built by
        // prefixing it.
        mImgBaseUrl = RestConstants.replaceModePath();

        // Tablets get six columns and the tablet cell layout; other devices get five columns.
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(mContext, AppHelper.isTablet() ? 6 : 5));
        mAdapter = new MoreModuleAdapter(R.layout.header_more_module, AppHelper.isTablet() ? R.layout.item_more_module_tablet : R.layout.item_more_module, Glide.with(this));
        mAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            MoreItem item = mAdapter.getItem(position);
            if (item == null) return;
            //header内不支持点击事件
            if (item.getHeader()) {
                Timber.d("header: %s", item.getName());
            } else {
                // The item id becomes a string by concatenation, and the link URL is passed on
                // unchanged.
                mGoModuleImpl.goModule(item.isSupportAuth(), mGroupId, mGroupName, item.getName(), item.getRemark(), item.getId() + "", item.getLinkUrl());
            }
        });
        mBinding.recyclerView.setAdapter(mAdapter);

        loader();
    }

    private void loader() {
        showWaitDialog();
        RestProvider.getNormalApiService()
                .getMoreModuleList(UserPrefs.getUsername())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonArray>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonArray> res) {

                        JsonArray array = res.getBody();
                        if (!JsonHelper.isJsonNull(array)) {
                            List<MoreItem> list = new ArrayList<>();
                            for (int i = 0; i < array.size(); i++) {
                                JsonObject o = array.get(i).getAsJsonObject();
                                // Every group object must have a groupId. Only the matching group
                                // has its themes read; the others are skipped.
                                String groupId = o.get("groupId").getAsString();

                                if (InputHelper.equals(mGroupId, groupId)) {
                                    final JsonArray themes = o.get("themes").getAsJsonArray();

                                    for (int m = 0; m < themes.size(); m++) {
                                        final JsonObject theme = themes.get(m).getAsJsonObject();
                                        list.add(new MoreItem(-1, true, JsonHelper.getString(theme, "labelName"), 0));

                                        final JsonArray menus = theme.get("labelList").getAsJsonArray();
                                        for (int k = 0; k < menus.size(); k++) {
                                            JsonObject menu = menus.get(k).getAsJsonObject();
                                            String remark = JsonHelper.getString(menu, "remark");
                                            if (InputHelper.equalsIgnoreCase(remark, "dzg://clientmore")) {
                                                continue;
                                            }
                                            // is_display_red_dot is read directly from the object
                                            // and must be present, while the other fields go
                                            // through JsonHelper. The icon URL is mImgBaseUrl
                                            // followed by icon_url.
                                            MoreItem item = new MoreItem(
                                                    JsonHelper.getInt(menu, "id"),
                                                    false,
                                                    JsonHelper.getString(menu, "name"),
                                                    menu.get("is_display_red_dot").getAsInt(),
                                                    mImgBaseUrl + JsonHelper.getString(menu, "icon_url"),
                                                    remark,
                                                    JsonHelper.getString(menu, "red_dot_msg"),
                                                    JsonHelper.getString(menu, "link_url"),
                                                    JsonHelper.getString(menu, "support_public_auth")
                                            );
                                            list.add(item);
                                        }
                                    }
                                }
                            }
                            // When no group matches, an empty list is still set and the grid stays
                            // blank.
                            mAdapter.setNewInstance(list);
                        } else {
                            // A JSON-null body shows an error dialog whose message ends with the
                            // response's string form.
                            showErrorDialog(new Throwable("无可用模块，请检查工号权限！\n" + res), true);
                        }
                        // The wait dialog closes after either branch.
                        dismissWaitDialog();
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the binding drops the view references once the view is gone, while the fragment
        // itself may stay alive inside the pager.
        mBinding = null;
    }
}
