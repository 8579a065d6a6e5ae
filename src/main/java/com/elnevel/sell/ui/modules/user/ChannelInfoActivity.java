/*
 * Screen for collecting a store's details: its location, name, network type, floor area and photo,
 * which it checks against the server and then submits. onCreate wires the clicks, fills in the
 * cached user's own store as the default, and starts a location fix; when the fix arrives,
 * findExist(true) fetches any photo already stored for that store. A store is either chosen from a
 * paged server search (radio_b) or typed in with a network type picked from a list (radio_y). The
 * submit button runs the findExist() checks, then findExist(false) asks the server whether a
 * record exists, and submit() sends it either directly or after the user agrees to overwrite. The
 * selection, location and photo fields are shared by all these steps and are also kept across
 * recreation by the state saver.
 */
package com.elnevel.sell.ui.modules.user;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.elnevel.sell.R;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.ActivityChannelInfoBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrame2Activity;
import com.elnevel.sell.ui.modules.empcode.ChannelAdapter;
import com.elnevel.sell.ui.modules.preview.PreviewImageActivity;
import com.lorritia.core.data.dao.LocationDao;
import com.obmemex.model.ChannelItem;
import com.elnevel.sell.data.model.UploadFile;
import com.lorritia.core.data.dao.User;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DateHelper;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.interfaces.TextChanged;
import com.lorritia.core.provider.location.RxLocation;
import com.lorritia.core.provider.mmkv.MMKV;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.provider.rest.OthProvider;
import com.lorritia.core.ui.dialog.MaterialAlertDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.jakewharton.rxbinding3.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import timber.log.Timber;

public class ChannelInfoActivity extends BaseFrame2Activity {
    /**
     * The location fields are package-private so the state saver in this package can read and
     * write them. getUseLocation and onActivityResult fill them, and findExist() blocks submission
     * while latitude or longitude is empty.
     */
    String mGpsAreaName;
    String mGpsCityName;
    String mGpsLatitude;
    String mGpsLongitude;
    /**
     * Sent as group_id. It starts as the user's store code, becomes the code of a picked search
     * result, and is reset to "0" by textChanged.
     */
    String mGroupId;
    /**
     * Sent as nameOrGroup in the existence check. For radio_y it is replaced there by the region
     * text followed by the street address.
     */
    String mNameOrGroup;
    int mOrgId;
    /**
     * Non-empty only while a store is picked from search or seeded from the user. Any edit clears
     * it, so on radio_b the name must be searched again before findExist() lets it through.
     */
    String mSelectName;
    String mSelectType;
    /**
     * Relative path returned by the upload. The image base URL is prepended only for display and
     * preview. An empty value means there is no photo, which blocks submission.
     */
    String mStoreImageUrl;
    private ActivityChannelInfoBinding mBinding;
    private ChannelAdapter mAdapter;
    /**
     * One-based page number for findChannel, with 20 rows per page.
     */
    private int mPageCount = 1;
    private ProgressDialog mProgressDialog;
    private EasyImage mEasyImage;

    /**
     * Any edit to the name drops the earlier selection (group "0", org 0, empty name). The result
     * list is cleared only when the text becomes empty. The listener is detached around the code's
     * own setTextTxt calls so that filling in a selection does not wipe it.
     */
    private final TextChanged textChanged = new TextChanged(true) {
        @Override
        public void changed(CharSequence s) {
            if (InputHelper.isEmpty(s) && mAdapter.getItemCount() > 0) {
                mAdapter.clear();
            }
            mGroupId = "0";
            mOrgId = 0;
            mSelectName = "";
        }
    };
    private User mUser;

    /**
     * -1 means no network type is chosen. Otherwise 0 to 2 indexes typeNames in selectType, and
     * the value sent to the server is index + 2.
     */
    int mSelectTypeIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        mUser = UserCache.get().getUserCache();
        // The screen needs both a cached user and intent extras, and closes at once if either is
        // missing.
        if (mUser == null || bundle == null) {
            supportFinishAfterTransition();
            return;
        }

        String moduleId = bundle.getString("module_id", "");
        String moduleName = getIntent().getStringExtra("module_name");

        mBinding = ActivityChannelInfoBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.topbar.setTitle(moduleName, v -> onBackPressed());
        // The score button is shown only when DateHelper.intervalOnyDay accepts the timestamp
        // stored under "score_" plus the module id, with 0 used when nothing is stored.
        mBinding.goScore.setVisibility(DateHelper.intervalOnyDay(MMKV.getLong("score_" + moduleId, 0)) ? View.VISIBLE : View.GONE);

        // throttleFirst ignores further taps inside the window so a double tap cannot start two
        // actions. AutoDispose ends each click subscription at ON_DESTROY.
        RxView.clicks(mBinding.goScore)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> showScore(mBinding.goScore, moduleName, moduleId));
        RxView.clicks(mBinding.storeImage)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> {
                    // With no photo yet, a tap opens the camera or gallery picker. Once a photo
                    // exists, the tap opens a preview of the full URL instead.
                    if (InputHelper.isEmpty(mStoreImageUrl)) {
                        takePhoto();
                    } else {
                        ActivityHelper.go(this, PreviewImageActivity.class, Bundler.start()
                                .put("extra", DzgGlobal.get().getImageBaseUrl() + mStoreImageUrl)
                                .end());
                    }
                });
        RxView.clicks(mBinding.addressText)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> ActivityHelper.go(this, ChooseLocationActivity.class, 12));
        RxView.clicks(mBinding.typeBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> selectType());

        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> findExist());

        mEasyImage = new EasyImage.Builder(this)
                .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                .allowMultiple(false)
                .build();

        mAdapter = new ChannelAdapter();
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 添加分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ViewHelper.getDrawable(this, R.drawable.recycler_divider));
        mBinding.recyclerView.addItemDecoration(itemDecoration);
        mBinding.recyclerView.setAdapter(mAdapter);
        // Pull to refresh reloads page 1 for the current text, and load more asks for the next
        // page.
        mBinding.refreshLayout.setOnRefreshListener(() -> findChannel(false));
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> findChannel(true));

        // Picking a result takes its code, name and id as the selection, writes the name into the
        // field with the listener detached so it survives, and hides the list. It then runs
        // findExist(true) to load any photo already stored for that store, and moves the cursor to
        // the end of the name.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ChannelItem dao = mAdapter.getItem(position);
            if (dao == null) return;
            mGroupId = dao.getNumCode();
            mNameOrGroup = dao.getNumCode();
            mSelectName = dao.getDisplayName();
            mOrgId = InputHelper.parseInt(dao.getId());
            mBinding.inputName.getInputView().removeTextChangedListener(textChanged);
            mBinding.inputName.setTextTxt(mSelectName);
            mBinding.inputName.getInputView().addTextChangedListener(textChanged);
            mAdapter.clear();
            mBinding.refreshLayout.setVisibility(View.GONE);
            findExist(true);
            ViewHelper.hideKeyboard(mBinding.inputName);
            mBinding.inputName.setSelection(InputHelper.toString(mBinding.inputName).length());
        });

        mBinding.inputName.getInputView().addTextChangedListener(textChanged);
        // Delete clears any shown results. Returning false lets the view still delete the
        // character.
        mBinding.inputName.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && mAdapter.getItemCount() > 0) {
                mAdapter.clear();
            }
            return false;
        });

        // The search action on the name field always starts again from the first page.
        RxView.clicks(mBinding.inputName.getActionView())
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> findChannel(false));

        RxView.clicks(mBinding.deleteBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> showAlertDialog("确认删除改图片吗？", () -> {
                    deleteImage();
                    toast("删除成功");
                }, null));
        // Changing the store kind clears the photo, the selection, the network type and the name.
        // radio_b turns the search action on and hides the type row; radio_y turns the search off
        // and shows the type row instead.
        mBinding.typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            deleteImage();
            mSelectName = "";
            mBinding.typeBtn.setText(null);
            mSelectTypeIndex = -1;
            mBinding.inputName.setTextTxt(null);
            if (checkedId == R.id.radio_b) {
                mBinding.inputName.setActionEnabled(true);
                mBinding.typeLayout.setVisibility(View.GONE);
                mBinding.typeLine.setVisibility(View.GONE);
            } else if (checkedId == R.id.radio_y) {
                mBinding.inputName.setActionEnabled(false);
                mBinding.typeLayout.setVisibility(View.VISIBLE);
                mBinding.typeLine.setVisibility(View.VISIBLE);
            }
        });

        // Defaults come from the cached user: their store code as group and nameOrGroup, their id
        // as org id, and their store name, written with the listener detached so the selection
        // stays valid. The automatic fix then runs with isManual false.
        mGroupId = mNameOrGroup = mUser.storeNumCode;
        mOrgId = InputHelper.parseInt(mUser.id);
        mBinding.inputName.getInputView().removeTextChangedListener(textChanged);
        mBinding.inputName.setTextTxt(mSelectName = mUser.storeName);
        mBinding.inputName.getInputView().addTextChangedListener(textChanged);
        getUseLocation(false);
    }

    /**
     * The list opens with the current index selected (-1 selects nothing), and a pick stores both
     * the index and the label.
     */
    private void selectType() {
        final String[] typeNames = {"电信", "联通", "广电"};
        new MaterialAlertDialog(this).list("异网类型", typeNames, mSelectTypeIndex, (index, text) -> {
            mSelectTypeIndex = index;
            mSelectType = typeNames[index];
            mBinding.typeBtn.setText(mSelectType);
        });
    }

    /**
     * isManual is true only when findExist() asks the user to locate again. In that case the
     * existence probe is skipped and only the fields are refreshed.
     */
    private void getUseLocation(boolean isManual) {
        showWaitDialog("定位中...");
        RxLocation.get().listenForUpdates().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).to(autodispose2.AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(locationDao -> {
            dismissWaitDialog();
            toast("定位成功");
            mGpsLatitude = locationDao.getLatitude();
            mGpsLongitude = locationDao.getLongitude();
            mGpsCityName = locationDao.getCity();
            mGpsAreaName = locationDao.getDistrict();
            // The region text is province, city and district joined without separators, and the
            // street box gets town, street and number. The same layout is used in
            // onActivityResult.
            String areaText = locationDao.getProvince() + locationDao.getCity() + locationDao.getDistrict();
            mBinding.addressText.setText(InputHelper.toNA(areaText));
            String streetAddress = locationDao.getTown()
                    + locationDao.getStreet()
                    + locationDao.getStreetNumber();
            mBinding.inputAddress.setTextTxt(InputHelper.toNA(streetAddress));
            // Shown as longitude first, then latitude, with a comma between them.
            String gps = InputHelper.toNA(mGpsLongitude) + "," + InputHelper.toNA(mGpsLatitude);
            mBinding.latlngText.setText(gps);

            if (!isManual) findExist(true);
        }, t -> {
            dismissWaitDialog();
            showAlertDialog(t.getMessage(), true);
        });
    }

    /**
     * Searches stores by the typed name for the user's employee code. loadMore moves to the next
     * page; otherwise the page resets to 1 and the list is replaced.
     */
    private void findChannel(final boolean loadMore) {
        String text = InputHelper.toString(mBinding.inputName);
        if (InputHelper.isEmpty(text)) {
            toast("请输入有效名称后再查询");
            return;
        }
        showWaitDialog("查询网点中...");
        if (loadMore) {
            mPageCount++;
        } else {
            mPageCount = 1;
        }
        DzgProvider.getDzgRestService().findStoreInfo(text, UserCache.get().getUserEmpCode(), mPageCount, 20)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        if (!loadMore) {
                            mAdapter.clear();
                        } else {
                            mAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        mBinding.refreshLayout.setRefreshing(false);
                        if (response.successfully()) {
                            // The rows are read from body.page.list of the response.
                            JsonArray arrays = response.body().get("page").getAsJsonObject().get("list").getAsJsonArray();
                            if (!JsonHelper.isJsonNull(arrays)) {
                                List<ChannelItem> list = JsonHelper.fromJson(arrays, new TypeToken<List<ChannelItem>>() {
                                });
                                // A non-empty page is appended or set as the new list. An empty or
                                // null page ends paging on a load more, and on a first search
                                // shows a no-records dialog.
                                if (list != null && !list.isEmpty()) {
                                    if (loadMore) {
                                        mAdapter.addData(list);
                                    } else {
                                        mAdapter.setNewInstance(list);
                                    }
                                    ViewHelper.hideKeyboard(mBinding.inputName);
                                    mBinding.refreshLayout.setVisibility(View.VISIBLE);
                                } else {
                                    if (loadMore) {
                                        mAdapter.getLoadMoreModule().loadMoreEnd(true);
                                    } else {
                                        mAdapter.getLoadMoreModule().loadMoreComplete();
                                        showAlertDialog("未查询到相关记录！");
                                    }
                                }
                            } else {
                                if (loadMore) {
                                    mAdapter.getLoadMoreModule().loadMoreEnd(true);
                                } else {
                                    mAdapter.getLoadMoreModule().loadMoreComplete();
                                    showAlertDialog("未查询到相关记录！");
                                }
                            }
                        } else {
                            // A server error during load more steps the page back, so a retry asks
                            // for the same page again: page 2 fails, mPageCount returns to 1, and
                            // the next load more requests 2.
                            if (loadMore) {
                                mPageCount--;
                                mAdapter.getLoadMoreModule().loadMoreFail();
                            } else {
                                showAlertDialog(response.error());
                                mAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        // A network failure clears the list even during load more and steps the
                        // page back. Dismissing the dialog then empties the name field.
                        mAdapter.clear();
                        dismissWaitDialog();
                        mBinding.refreshLayout.setRefreshing(false);
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                        if (loadMore) mPageCount--;
                        showAlertDialog(e.getMessage(), () -> mBinding.inputName.setTextTxt(null));
                    }
                });
    }

    private void takePhoto() {
        new MaterialAlertDialog(this).gallery((which, text) -> {
            // Choice 0 opens the camera; any other choice opens the gallery.
            if (which == 0) {
                chooserCamera();
            } else {
                mEasyImage.openGallery(this);
            }
        }, null);
    }

    private void chooserCamera() {
        // The camera permission is requested on every use. all is true only when every requested
        // permission was granted.
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .request((permissions, all) -> {
                    if (all) {
                        mEasyImage.openCameraForImage(this);
                    } else {
                        Toaster.show("未允许相机权限，无法使用此功能");
                    }
                });
    }

    /**
     * Checks run in order, and the first one that fails shows its message and stops. radio_b needs
     * a store picked from search; radio_y needs a typed name and a network type. Missing
     * coordinates offer a new fix with isManual true, so no probe starts by itself.
     */
    private void findExist() {
        if (mBinding.radioB.isChecked() && InputHelper.isEmpty(mSelectName)) {
            toast("请查询有效的门店名称！");
            return;
        }
        if (mBinding.radioY.isChecked() && InputHelper.isEmpty(mBinding.inputName)) {
            toast("请输入有效的门店名称！");
            return;
        }
        if (mBinding.radioY.isChecked() && mSelectTypeIndex < 0) {
            toast("请选择有效的异网类型！");
            return;
        }
        if (InputHelper.isEmpty(mGpsLatitude) || InputHelper.isEmpty(mGpsLongitude)) {
            showAlertDialog("位置数据无效，是否重新定位？", () -> getUseLocation(true), null);
            return;
        }

        if (InputHelper.isEmpty(mBinding.inputAddress)) {
            toast("详细地址不可为空！");
            return;
        }

        // An empty or non-numeric area counts as 0. The value must be at least 2: "1.5" and "abc"
        // are rejected, while "2" passes.
        double area;
        try {
            area = InputHelper.isEmpty(mBinding.inputArea) ? 0 : Double.parseDouble(InputHelper.toString(mBinding.inputArea));
        } catch (NumberFormatException e) {
            area = 0;
        }
        if (area < 2) {
            toast("请输入有效的门店面积！");
            return;
        }

        if (InputHelper.isEmpty(mStoreImageUrl)) {
            toast("未上传门店照片，请检查！");
            return;
        }

        // The only call with false, so every submission comes after all the checks above.
        findExist(false);
    }

    /**
     * isUser true is a quiet probe after a location fix or a search pick, used only to show the
     * store's stored photo. false runs before submission.
     */
    private void findExist(boolean isUser) {
        if (mBinding.radioY.isChecked()) {
            mNameOrGroup = InputHelper.toString(mBinding.addressText) + InputHelper.toString(mBinding.inputAddress);
        }
        this.showWaitDialog();
        Map<String, Object> params = new ArrayMap<>();
        params.put("store_name", InputHelper.toString(mBinding.inputName));
        params.put("nameOrGroup", mNameOrGroup);
        params.put("cityName", mGpsCityName);
        params.put("areaName", mGpsAreaName);
        // radio_b is sent as 1. Otherwise the type index 0, 1 or 2 becomes 2, 3 or 4; for example
        // the second entry, index 1, sends 3.
        params.put("type", mBinding.radioB.isChecked() ? 1 : mSelectTypeIndex + 2);

        DzgProvider.getDzgRestService()
                .isExists(params)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        ChannelInfoActivity.this.dismissWaitDialog();
                        if (isUser) {
                            // Code 1018 is handled like success here so that a stored img_url
                            // still appears. Without one the current photo is cleared.
                            if (response.successfully() || response.code() == 1018) {
                                String imgUrl = JsonHelper.getString(response.body(), "img_url");
                                Timber.d("showImage imgUrl: %s", imgUrl);
                                if (InputHelper.isEmpty(imgUrl)) {
                                    deleteImage();
                                } else {
                                    showImage(imgUrl);
                                }
                            } else {
                                deleteImage();
                            }
                        } else {
                            if (response.successfully()) {
                                submit();
                            } else if (response.code() == 1018) {
                                JsonObject data = response.body();
                                long time = data.get("create_time").getAsLong();
                                String whoDid = JsonHelper.getString(data, "name");
                                String location = JsonHelper.getString(data, "gps_address");
                                // create_time is read as a long and formatted as yyyy-MM-dd
                                // HH:mm:ss by DateHelper.
                                String time2str = DateHelper.format("yyyy-MM-dd HH:mm:ss", time);
                                String message = whoDid
                                        + " 于 " + time2str
                                        + " 进行了采集，采集地址为 " + location
                                        + "。请确认是否覆盖？";
                                showAlertDialog(message, () -> submit(), null);
                            } else {
                                showAlertDialog(response.error());
                            }
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        ChannelInfoActivity.this.dismissWaitDialog();
                        showAlertDialog(e.getMessage());
                    }
                });
    }

    /**
     * Builds the JSON body from the same fields the checks used. org_type uses the same 1 or index
     * + 2 mapping as the existence check.
     */
    private void submit() {
        showWaitDialog("提交中...");
        JsonObject params = new JsonObject();
        params.addProperty("group_id", mGroupId);
        params.addProperty("store_name", InputHelper.toString(mBinding.inputName));
        params.addProperty("latitude", mGpsLatitude);
        params.addProperty("longitude", mGpsLongitude);
        params.addProperty("org_id", mOrgId);
        params.addProperty("user_id", InputHelper.parseInt(mUser.id));
        params.addProperty("gps_address", InputHelper.toString(mBinding.addressText) + InputHelper.toString(mBinding.inputAddress));
        params.addProperty("emp_code", UserCache.get().getUserEmpCode());
        params.addProperty("user_name", UserHelper.getNikeName());
        params.addProperty("city_name", mGpsCityName);
        params.addProperty("area_name", mGpsAreaName);
        // Parses without a guard because findExist() has already required a number of at least 2.
        params.addProperty("square", Double.parseDouble(InputHelper.toString(mBinding.inputArea)));
        params.addProperty("img_url", mStoreImageUrl);
        params.addProperty("org_type", mBinding.radioB.isChecked() ? 1 : mSelectTypeIndex + 2);

        DzgProvider.getDzgRestService()
                .saveGpsInfo(RestConstant.parseJson(params))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse response) {
                        ChannelInfoActivity.this.dismissWaitDialog();
                        if (response.successfully()) {
                            // On success the server's message is shown in a dialog.
                            showAlertDialog(response.message(), true);
                        } else {
                            showAlertDialog(response.error());
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        ChannelInfoActivity.this.dismissWaitDialog();
                        showAlertDialog(e.getMessage());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 12 returns a LocationDao under "extra" and fills the same fields as
        // getUseLocation. It does not refresh the coordinate text or run the existence probe.
        if (requestCode == 12 && resultCode == RESULT_OK && data != null) {
            LocationDao dao = data.getParcelableExtra("extra");
            if (dao == null) return;
            mGpsLatitude = dao.getLatitude();
            mGpsLongitude = dao.getLongitude();
            mGpsCityName = dao.getCity();
            mGpsAreaName = dao.getDistrict();
            String areaText = dao.getProvince() + mGpsCityName + mGpsAreaName;
            mBinding.addressText.setText(InputHelper.toNA(areaText));
            String streetAddress = dao.getTown() + dao.getStreet() + dao.getStreetNumber();
            mBinding.inputAddress.setTextTxt(InputHelper.toNA(streetAddress));
        }

        // Every result is also passed to EasyImage, which handles only its own picker requests.
        mEasyImage.handleActivityResult(requestCode, resultCode, data, this, new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Throwable error, MediaSource source) {
                Toaster.show(error.getMessage());
            }

            @Override
            public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
                Timber.i("onActivityResult onMediaFilesPicked:%s", imageFiles.length);
                // Only the first picked file is uploaded, because the picker was built with
                // allowMultiple false.
                if (imageFiles.length > 0) {
                    uploadFile(imageFiles[0].getFile());
                }
            }

            @Override
            public void onCanceled(MediaSource source) {
                toast("已取消");
            }
        });
    }

    /**
     * The progress dialog is created once and reused for each retry. It cannot be cancelled, so
     * the user waits for the result.
     */
    private void uploadFile(File file) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this, R.style.Theme_AlertDialog);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setMessage("上传中...");
        }
        mProgressDialog.show();
        OthProvider.getDzgUploadRestService()
                .storeFileUpload(RestConstant.parseChipImage(file, progress -> uiHandler.post(() -> {
                    if (mProgressDialog == null || progress == null) return;
                    // Truncated to an int against a max of 100. From 99 up, the message switches
                    // to the waiting text.
                    int p = (int) progress.getCurrent();
                    if (p >= 99) {
                        mProgressDialog.setMessage("上传结束，请等待...");
                    } else {
                        mProgressDialog.setMessage("上传中...");
                    }
                    mProgressDialog.setProgress(p);
                })))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<UploadFile>(false) {
                    @Override
                    public void successfully(UploadFile uploadResult) {
                        if (mProgressDialog != null)
                            mProgressDialog.dismiss();
                        String url = uploadResult.getPath();
                        // The upload counts only when status is 1 and a path came back. Otherwise
                        // the dialog offers to clear the photo or retry the same file.
                        if (1 == uploadResult.getStatus() && !InputHelper.isEmpty(url)) {
                            mStoreImageUrl = url;
                            ChannelInfoActivity.this.showImage(mStoreImageUrl);
                            toast("上传成功");
                        } else {
                            showAlertDialog("文件失败！" + uploadResult.getMsg(),
                                    () -> deleteImage(),
                                    "重试", () -> uploadFile(file));
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        if (mProgressDialog != null)
                            mProgressDialog.dismiss();
                        showAlertDialog(e.getMessage(), () -> deleteImage(), "重试", () -> uploadFile(file));
                    }
                });
    }

    /**
     * Loads the base URL plus the relative path, with rounded corners of 6. The photo field is set
     * only once the image has actually loaded; a failed load empties it and hides the delete
     * button, which blocks submission.
     */
    private void showImage(String url) {
        Timber.d("showImage: %s", url);
        if (InputHelper.isEmpty(url)) return;
        Glide.with(this)
                .load(DzgGlobal.get().getImageBaseUrl() + url)
                .error(R.drawable.glide_drawable)
                .placeholder(R.drawable.glide_drawable)
                .centerCrop()
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(6)))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        mBinding.deleteBtn.setVisibility(View.GONE);
                        toast(e != null ? e.getMessage() : "预览失败");
                        mStoreImageUrl = "";
                        // Returning false lets Glide still show its error or loaded drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        mBinding.deleteBtn.setVisibility(View.VISIBLE);
                        mStoreImageUrl = url;
                        return false;
                    }
                })
                .into(mBinding.storeImage);
    }

    /**
     * Does nothing when there is no photo. Clearing the Glide request before setting the default
     * image stops a pending load from replacing it.
     */
    private void deleteImage() {
        if (InputHelper.isEmpty(mStoreImageUrl)) return;
        mStoreImageUrl = "";
        Glide.with(mBinding.storeImage).clear(mBinding.storeImage);
        mBinding.storeImage.setImageResource(R.drawable.store_image_def);
        mBinding.deleteBtn.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the upload dialog with the activity, then releases the binding.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        mBinding = null;
    }
}
