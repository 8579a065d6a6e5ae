/*
 * Records a field visit to a customer group. The user searches for a group, picks one from a
 * popup, attaches up to two photos, and gets a map location. All of this goes to the server in one
 * submit. Search runs through runHttpSearch, parseSearchResult, showPopupWindow and onItemClick,
 * which fill groupCode and groupName. Photos come from the gallery (request 8) or the camera
 * helper. Either way they reach onImageProcessing, which compresses and uploads them and stores
 * the server path under the slot chosen in uploadpicid. onLocationChanged fills latitude,
 * longitude and addressStr. onClick checks every field before onSubmit sends the shared state.
 */
package com.elnevel.sell.ui.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.Group;
import com.elnevel.sell.data.model.Response;
import com.elnevel.sell.data.model.UploadFile;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFragment;
import com.elnevel.sell.ui.adapter.PopuWindowAdapter;
import com.elnevel.sell.ui.delegate.StagnationDelegate;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.UserUtils;
import com.elnevel.sell.util.camera.BitmapHelper;
import com.elnevel.sell.util.camera.CameraIntentHelper;
import com.elnevel.sell.util.camera.CameraIntentHelperCallback;
import com.elnevel.sell.util.glide.GlideApp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.bither.util.NativeUtil;

import timber.log.Timber;

public class StagnationPointFragment extends BaseFragment<StagnationDelegate> implements View.OnClickListener, AdapterView.OnItemClickListener, AMapLocationListener {
    /**
     * Created fresh in onViewCreated and used for the group search, the photo uploads and the
     * final submit.
     */
    public DataManager mDataManager;

    /**
     * Slot keys for the two photos. They index uploadstate and uploadpath and are the values
     * uploadpicid takes. They are also sent as the "firstpic" and "secondpic" parameters.
     */
    private final int firstpic = 1001;
    private final int secondpic = 1002;
    /**
     * Set by the upload button to the first free slot before the picker opens. It is read only
     * when an upload succeeds, so the server path lands in the slot chosen when the picker opened.
     */
    private int uploadpicid;

    private TextView mGroupName;
    private TextView mGroupCode;
    private EditText et_other_busi, et_fourg_busi, et_terminal;
    /**
     * Filled from the three count fields on submit. An empty field becomes "0" before validation.
     */
    private String terminalnum, fourGNum, othernum;
    /**
     * Set only by onItemClick from the chosen search result. Submit is refused while either
     * groupCode or groupName is empty.
     */
    private String groupCode;
    private String groupName;
    /**
     * Formatted once in initValue, so "garrison_time" is the moment the screen was set up, not the
     * moment of submit.
     */
    private String time;
    /**
     * Overwritten by the logged-in employee code in initValue, so this literal only applies if the
     * submit path runs before initValue.
     */
    private String jobnumber = "10012";
    private RelativeLayout rl_image_first, rl_image_second;
    private ImageView iv_first, iv_second;

    private LinearLayout ll_piclist;
    /**
     * Per-slot upload flag and server path. initValue seeds both slots with false and "", so
     * onSubmit never sends a null photo path for an empty slot.
     */
    private SparseBooleanArray uploadstate = new SparseBooleanArray();
    private SparseArray<String> uploadpath = new SparseArray<>();

    /**
     * These stay 0.0 until the first successful fix. Submit is guarded by addressStr rather than
     * by these.
     */
    private double latitude;
    private double longitude;
    private TextView mAddressStr;
    /**
     * Null until a location fix succeeds. A failed fix leaves the previous value in place.
     */
    private String addressStr = null;

    //for popup
    private PopupWindow mPopupWindow;
    /**
     * The same list instance is handed to the popup adapter on first display. It must be cleared
     * and refilled in place, never reassigned, or the adapter and onItemClick would see different
     * lists.
     */
    List<Group> mSearchs = new ArrayList<>();
    private EditText mSearchAuto;
    private ListView lv_basic_search;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mCameraIntentHelper is created in setupCameraIntentHelper during bindEvenListener, so
        // that must run before this restore.
        mCameraIntentHelper.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view and the camera helper both keep their own state across recreation. The
        // camera helper needs its pending photo information to finish a capture after the activity
        // is rebuilt.
        mMapView.onSaveInstanceState(outState);
        mCameraIntentHelper.onSaveInstanceState(outState);
    }

    private CameraIntentHelper mCameraIntentHelper;

    private void setupCameraIntentHelper() {
        // Only onPhotoUriFound acts. It resolves the content Uri to a file path and feeds it into
        // the same pipeline as a gallery pick. The other callbacks are empty, so a cancelled or
        // failed capture leaves the current slot and wait dialog untouched.
        mCameraIntentHelper = new CameraIntentHelper(this, new CameraIntentHelperCallback() {
            @Override
            public void onPhotoUriFound(Date dateCameraIntentStarted, Uri photoUri, int rotateXDegrees) {
                String path = BitmapHelper.getPath(getActivity(), photoUri);
                StagnationPointFragment.this.onImageProcessing(path);
            }

            @Override
            public void deletePhotoWithUri(Uri photoUri) {
            }

            @Override
            public void onSdCardNotMounted() {
            }

            @Override
            public void onCanceled() {
            }

            @Override
            public void onCouldNotTakePhoto() {
            }

            @Override
            public void onPhotoUriNotFound() {
            }

            @Override
            public void logException(Exception e) {
            }
        });
    }

    /**
     * Compresses the image at path into a fixed temp file, then uploads. On success it records the
     * server path for slot uploadpicid and shows a 400x400 thumbnail of the local image in that
     * slot's view.
     */
    private void onImageProcessing(final String path) {
        showWaitDialog();
        Flowable.create(new FlowableOnSubscribe<File>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<File> flowableEmitter) throws Exception {
                File outputFile;
                // A null or empty path, or a file that no longer exists, ends the stream with an
                // error. onFailure below then only dismisses the wait dialog.
                if (DzgUtils.isNotNullOrEmpty(path)) {
                    File checkFile = new File(path);
                    if (checkFile.exists()) {
                        // Always the same name in the app's external pictures directory, so each
                        // compression overwrites the previous temp file.
                        outputFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "tempCompress.jpg");
                        NativeUtil.compressBitmap(path, outputFile.getPath());
                        flowableEmitter.onNext(outputFile);
                    } else
                        flowableEmitter.onError(new Throwable("Need to compress the file does not exist!"));
                } else {
                    flowableEmitter.onError(new Throwable("Need to compress the file does not exist!"));
                }
                flowableEmitter.onComplete();
            }
        }, BackpressureStrategy.DROP)
                .subscribe(new SubscriberCallBack<File>() {
                    @Override
                    public void onSuccess(File file) {
                        final String resultPath = file.getAbsolutePath();
                        if (DzgUtils.isNotNullOrEmpty(resultPath)) {
                            File resultFile = new File(path);
                            if (resultFile.exists()) {
                                showWaitDialog();
                                // The upload is bound to the fragment lifecycle, so its callbacks
                                // are dropped once the fragment is destroyed.
                                mDataManager.onUploadFile(resultFile)
                                        .compose(bindUntilEvent(FragmentEvent.DESTROY))
                                        .subscribe(new SubscriberCallBack<UploadFile>() {
                                            @Override
                                            public void onSuccess(UploadFile uploadFile) {
                                                // Removes the compressed temp copy once the server
                                                // has the file.
                                                BitmapHelper.deleteImageWithUriIfExists(resultPath, getActivity());
                                                // Storing the path and marking the slot true is what
                                                // lets submit pass its photo check and steers the
                                                // next upload-button press to the other slot.
                                                uploadpath.put(uploadpicid, uploadFile.getPath());
                                                uploadstate.put(uploadpicid, true);
                                                dismissWaitDialog();
                                                showToast(uploadFile.getMsg());
                                                ll_piclist.setVisibility(View.VISIBLE);
                                                // Chooses the thumbnail view by the slot that was
                                                // active when the picker opened. firstpic goes to
                                                // iv_first and any other value goes to iv_second.
                                                if (uploadpicid == firstpic) {
                                                    RequestBuilder<Bitmap> bitmapRequestBuilder = GlideApp
                                                            .with(getActivity())
                                                            .asBitmap()
                                                            .load(path)
                                                            .override(400, 400)
                                                            .error(R.drawable.glide_drawable)
                                                            .placeholder(R.drawable.glide_drawable)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .fallback(R.drawable.glide_drawable);
                                                    bitmapRequestBuilder.into(iv_first);
                                                    rl_image_first.setVisibility(View.VISIBLE);
                                                } else {
                                                    RequestBuilder<Bitmap> bitmapRequestBuilder = GlideApp
                                                            .with(getActivity())
                                                            .asBitmap()
                                                            .load(path)
                                                            .override(400, 400)
                                                            .error(R.drawable.glide_drawable)
                                                            .placeholder(R.drawable.glide_drawable)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .fallback(R.drawable.glide_drawable);
                                                    bitmapRequestBuilder.into(iv_second);
                                                    rl_image_second.setVisibility(View.VISIBLE);
                                                }

                                            }

                                            @Override
                                            public void onFailure(Throwable t) {
                                            }

                                            @Override
                                            public void onCompleted() {
                                                //Do nothing
                                            }
                                        });
                            } else {
                                // The file existed when compression started but is gone now. The
                                // user is asked to pick again and the slot stays empty.
                                showToast("图片丢失，请重新选择");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 8 comes from the gallery choice in cbImage. Every other request code is passed
        // to the camera helper, which handles its own capture result.
        switch (requestCode) {
            case 8:
                // data is null when the user backs out of the gallery, so nothing is processed and
                // the slot stays free.
                if (data != null) {
                    String path = BitmapHelper.getPath(getActivity(), data.getData());
                    onImageProcessing(path);
                }
                break;
            default:
                mCameraIntentHelper.onActivityResult(requestCode, resultCode, data);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends one group query. A keyword of digits only is treated as a group number, and anything
     * else as a group name. For example, "12345" gives passUrl
     * "grpNo=12345&grpName=&serviceNo=<emp>&pageStart=0&pageLimit=30", so at most the first 30
     * matches are asked for.
     */
    protected void runHttpSearch(String keyword) {
        showWaitDialog();
        final JsonObject requestData = new JsonObject();
        String grpNo = "";
        String grpName = "";
        // The employee code is sent twice: as staffNo in the JSON body and as serviceNo inside
        // passUrl.
        String serviceNo = UserUtils.getCmccParam().getEmpCode();
        requestData.addProperty("token", Hawk.get(UserUtils.DZG_TOKEN, ""));
        requestData.addProperty("staffNo", serviceNo);
        StringBuilder sb = new StringBuilder();
        // TextUtils.isDigitsOnly is true for an empty string, but onClick rejects an empty keyword
        // before calling here.
        if (TextUtils.isDigitsOnly(keyword)) {
            grpNo = keyword;
        } else {
            grpName = keyword;
        }
        sb.append("grpNo=").append(grpNo).append("&");
        sb.append("grpName=").append(grpName).append("&");
        sb.append("serviceNo=").append(serviceNo).append("&");
        sb.append("pageStart=").append("0").append("&");
        sb.append("pageLimit=").append("30");
        requestData.addProperty("passUrl", sb.toString());
        mDataManager.queryGrouInfo(requestData.toString())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // Parsing clears and refills mSearchs, then opens or refreshes the popup.
                        parseSearchResult(jsonObject);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }

                    @Override
                    public void onCompleted() {
                        // The wait dialog is dismissed only here, not in onFailure.
                        dismissWaitDialog();
                    }
                });
    }


    /**
     * Results replace the contents of mSearchs, the list behind the popup adapter. rtnCode "1000"
     * is the only code treated as success; any other code shows rtnMsg.
     */
    protected void parseSearchResult(JsonObject json) {
        mSearchs.clear();
        // The getAsString call assumes rtnCode is present. A response without it throws before any
        // toast.
        if (json.get("rtnCode").getAsString().equals("1000")) {
            // groupInfoList comes in three shapes. A JSON null means no results. An object is
            // either one group or an empty marker. An array holds several groups.
            JsonElement groupInfos = json.getAsJsonObject("return").get("groupInfoList");
            boolean isJsonObj = groupInfos.isJsonObject();
            boolean isJsonNull = groupInfos.isJsonNull();
            if (!isJsonNull) {
                Gson gson = new Gson();
                if (isJsonObj) {
                    JsonObject groupJson = groupInfos.getAsJsonObject();
                    // An object with "@nil" set to "true", or "empty" set to true, is a no-results
                    // marker, not a group. Only a plain object is parsed as one Group.
                    if ((groupJson.has("@nil") && TextUtils.equals(groupJson.get("@nil").getAsString(), "true")) ||
                            (groupJson.has("empty") && groupJson.get("empty").getAsBoolean())) {
                        showToast("没有搜索到集团信息");
                    } else {
                        mSearchs.add(gson.fromJson(groupInfos.getAsJsonObject(), Group.class));
                    }
                } else {
                    List<Group> groups = gson.fromJson(groupInfos.getAsJsonArray(), new TypeToken<List<Group>>() {
                    }.getType());
                    mSearchs.addAll(groups);
                }
            }
        } else {
            showToast(json.get("rtnMsg").getAsString());
        }
        // This runs for success, no results and error alike. The popup is opened even when the
        // list is empty.
        hideInput();
        showPopupWindow(mSearchs);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDataManager = new DataManager();

        // mMapView is assigned in initView, so initView has to have run before this call or it
        // fails on null.
        mMapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        //amap
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        mLocationClient.setLocationListener(this);
        aMap = mMapView.getMap();
        aMap.setMyLocationEnabled(true);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // High-accuracy mode with address lookup, so each successful fix carries the address text
        // that submit requires.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // One fix per startLocation call. The relocate button calls startLocation again to get a
        // new fix.
        option.setOnceLocation(true);
        option.setMockEnable(true);
        option.setInterval(6000);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the map and the location client together with the fragment.
        mMapView.onDestroy();
        if (mLocationClient != null)
            mLocationClient.onDestroy();
    }

    @Override
    protected Class<StagnationDelegate> getDelegateClass() {
        return StagnationDelegate.class;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Statistics and the map view both follow the fragment's pause and resume. The null check
        // covers the map view before initView has set it.
        StatService.onPause(getActivity());
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(getActivity());
        if (mMapView != null) {
            mMapView.onResume();
        }

    }

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        // Order matters. Views are looked up first, then the camera helper is created, because
        // onActivityCreated and the upload button depend on it. initValue seeds the slots last.
        initView();
        setupCameraIntentHelper();
        initValue();
    }

    private void initValue() {
        // Both slots start as not uploaded with an empty path. The upload button and submit checks
        // read these keys.
        uploadstate.put(firstpic, false);
        uploadstate.put(secondpic, false);
        uploadpath.put(firstpic, "");
        uploadpath.put(secondpic, "");
        // Uses a fixed Chinese locale pattern, for example "2024-01-05 09:30:00" style text,
        // captured once per screen.
        time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Calendar.getInstance().getTime());
        jobnumber = UserUtils.getCmccParam().getEmpCode();

    }

    private void initView() {
        ll_piclist = (LinearLayout) viewDelegate.get(R.id.ll_piclist);
        iv_first = (ImageView) viewDelegate.get(R.id.select_first);
        iv_second = (ImageView) viewDelegate.get(R.id.select_second);
        ImageView iv_delete_first = (ImageView) viewDelegate.get(R.id.iv_delete_first);
        ImageView iv_delete_second = (ImageView) viewDelegate.get(R.id.iv_delete_second);
        iv_delete_first.setOnClickListener(this);
        iv_delete_second.setOnClickListener(this);
        rl_image_first = (RelativeLayout) viewDelegate.get(R.id.rl_image_first);
        rl_image_second = (RelativeLayout) viewDelegate.get(R.id.rl_image_second);
        // The map view is taken from the delegate's layout here, which is why onViewCreated can
        // only use it after this runs.
        mMapView = (MapView) viewDelegate.get(R.id.amap_view);
        Button searchBtn = (Button) viewDelegate.get(R.id.search_btn);
        searchBtn.setOnClickListener(this);
        mAddressStr = (TextView) viewDelegate.get(R.id.address_str);
        Button requestLocation = (Button) viewDelegate.get(R.id.request_location);
        requestLocation.setOnClickListener(this);
        mSearchAuto = (EditText) viewDelegate.get(R.id.edit_search);
        mGroupName = (TextView) viewDelegate.get(R.id.group_name);
        mGroupCode = (TextView) viewDelegate.get(R.id.group_code);
        TextView dateBtn = (TextView) viewDelegate.get(R.id.date_btn);
        dateBtn.setOnClickListener(this);
        Button submitBtn = (Button) viewDelegate.get(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        et_other_busi = (EditText) viewDelegate.get(R.id.et_other_busi);
        et_fourg_busi = (EditText) viewDelegate.get(R.id.et_fourg_busi);
        et_terminal = (EditText) viewDelegate.get(R.id.et_terminal);
        Button btn_upload_picture = (Button) viewDelegate.get(R.id.btn_upload_picture);
        btn_upload_picture.setOnClickListener(this);
    }


    private void onStartCamera() {
        mCameraIntentHelper.startCameraIntent();
    }

    /**
     * Offers the two sources. Item 0 opens the system gallery with request code 8, matched in
     * onActivityResult. Item 1 starts the camera helper.
     */
    private void cbImage() {
        AlertDialog.Builder imageDialog = new AlertDialog.Builder(getActivity());
        imageDialog.setTitle("请选择");
        String[] items = {"相册", "相机"};
        imageDialog.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i;
                switch (which) {
                    case 0:
                        i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(i, 8);
                        break;
                    case 1:
                        // The helper is null only if setupCameraIntentHelper has not run, in which
                        // case the camera choice does nothing.
                        if (mCameraIntentHelper != null) {
                            onStartCamera();
                        }
                        break;
                }
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }


    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                // The keyword is trimmed, so input made only of spaces counts as empty and is
                // rejected.
                String keyword = mSearchAuto.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(getActivity(), "请输入搜索关键字", Toast.LENGTH_LONG).show();
                    break;
                }
                showWaitDialog();
                runHttpSearch(keyword);
                break;
            case R.id.request_location:
                if (mLocationClient != null) {
                    mLocationClient.startLocation();
                }
                break;
            case R.id.submit_btn:
                // Each count field defaults to "0" when empty. At least one must differ from the
                // string "0". For example, terminal empty, 4G "3" and other empty gives "0", "3",
                // "0", which passes. The check compares text, so "00" also passes.
                terminalnum = et_terminal.getText().toString().trim();
                othernum = et_other_busi.getText().toString().trim();
                fourGNum = et_fourg_busi.getText().toString().trim();
                if (TextUtils.isEmpty(terminalnum)) {
                    terminalnum = "0";
                }
                if (TextUtils.isEmpty(othernum)) {
                    othernum = "0";
                }
                if (TextUtils.isEmpty(fourGNum)) {
                    fourGNum = "0";
                }
                if (terminalnum.equals("0") && othernum.equals("0") && fourGNum.equals("0")) {
                    showToast("终端，4G业务，其他至少填一项");
                    return;
                }
                // The checks run in order and the first failure shows one toast and returns. At
                // least one photo is needed, then a chosen group, then an address from a
                // successful fix.
                if (!uploadstate.get(firstpic) && !uploadstate.get(secondpic)) {
                    showToast("请上传照片");
                    return;
                }
                if (TextUtils.isEmpty(groupCode) || TextUtils.isEmpty(groupName)) {
                    showToast("请输入集团编码或集团名称");
                    return;
                }
                if (TextUtils.isEmpty(addressStr)) {
                    showToast("未定位或失败，请重新定位");
                    return;
                }
                onSubmit();
                break;
            case R.id.btn_upload_picture:
                // Fills the first free slot. If the first slot is cleared while the second is
                // full, the next upload goes back into the first.
                if (!uploadstate.get(firstpic)) {
                    uploadpicid = firstpic;
                } else if (!uploadstate.get(secondpic)) {
                    uploadpicid = secondpic;
                } else {
                    Toast.makeText(getActivity(), "只能上传两张照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                cbImage();
                break;
            case R.id.iv_delete_first:
                // INVISIBLE keeps the thumbnail's space in the row. The whole row is hidden only
                // when neither slot holds a photo.
                rl_image_first.setVisibility(View.INVISIBLE);
                uploadpath.put(firstpic, "");
                uploadstate.put(firstpic, false);
                if (!uploadstate.get(firstpic) && !uploadstate.get(secondpic)) {
                    ll_piclist.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_delete_second:
                rl_image_second.setVisibility(View.INVISIBLE);
                uploadpath.put(secondpic, "");
                uploadstate.put(secondpic, false);
                if (!uploadstate.get(firstpic) && !uploadstate.get(secondpic)) {
                    ll_piclist.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * The popup and its adapter are built only on the first call, with the list passed then. Later
     * calls reuse them and tell the adapter that this same list has changed.
     */
    protected void showPopupWindow(List<Group> searchs) {
        if (mPopupWindow == null) {
            View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_popuwindow, null);
            lv_basic_search = (ListView) view.findViewById(R.id.lv_basic_search);
            PopuWindowAdapter searchAdapter = new PopuWindowAdapter(searchs);
            lv_basic_search.setAdapter(searchAdapter);
            mPopupWindow = new PopupWindow(view,
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            ((PopuWindowAdapter) lv_basic_search.getAdapter()).notifyDataSetChanged();
        }
        // A focusable popup takes key and touch focus, so the search field stops receiving input
        // while the list is shown.
        mPopupWindow.setFocusable(true);// 取得焦点
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        mPopupWindow.setOutsideTouchable(true);
        //设置点击弹框外部,弹框消失
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored below the search field. The item listener is set on every show, which keeps it
        // pointing at this fragment.
        mPopupWindow.showAsDropDown(mSearchAuto);
        lv_basic_search.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mSearchs directly. This works because the adapter was built on that
        // same list instance.
        mPopupWindow.dismiss();
        Group item = mSearchs.get(position);
        if (item != null) {
            // Selecting a group is the only path that fills groupCode and groupName, which submit
            // requires.
            groupCode = item.getGrpId();
            groupName = item.getGrpName();
            mGroupCode.setText(groupCode);
            mGroupName.setText(groupName);
        }

    }


    /**
     * Sends every collected value in one map. An empty photo slot is sent as "". Latitude and
     * longitude go as doubles and all other values as strings.
     */
    private void onSubmit() {
        showWaitDialog();
        Map<String, Object> params = new ArrayMap<>();
        params.put("group_number", groupCode);
        params.put("group_name", groupName);
        params.put("job_number", jobnumber);
        params.put("garrison_time", time);
        params.put("location", addressStr);
        params.put("terminal_num", terminalnum);
        params.put("td_lte_num", fourGNum);
        params.put("other_business_num", othernum);
        params.put("firstpic", uploadpath.get(firstpic));
        params.put("secondpic", uploadpath.get(secondpic));
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        mDataManager.saveGarrison(params)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SubscriberCallBack<Response>() {
                    @Override
                    public void onSuccess(final Response response) {
                        dismissWaitDialog();
                        // The result dialog cannot be cancelled, so the user must press confirm.
                        // The screen closes only when the server reports success; otherwise it
                        // stays open with the entered data kept.
                        new android.support.v7.app.AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(response.getMessage())
                                .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (response.isSuccess())
                                            StagnationPointFragment.this.getActivity().supportFinishAfterTransition();
                                    }
                                }).show();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                        // A network or parse failure keeps the form filled so the user can submit
                        // again.
                        showToast("提交失败");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });


    }

    //隐藏键盘的方法
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search field's window token, so it closes the keyboard opened for the search
        // input.
        imm.hideSoftInputFromWindow(mSearchAuto.getWindowToken(), 0);
    }

    //amap
    private AMapLocationClient mLocationClient = null;
    private MapView mMapView = null;
    private AMap aMap;


    /**
     * Error code 0 marks a good fix. Coordinates and address are stored for submit, the address
     * label is updated on the UI thread, and the map is centred on the point at zoom 19.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                Timber.e("===addressStr：" + addressStr);
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                addressStr = aMapLocation.getAddress();
                // The update is posted to the UI thread because the text view may only be changed
                // there, and this callback is not assumed to run on it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAddressStr.setText(addressStr);
                    }
                });
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 19));
            } else {
                //定位失败
                String errText = "failed to locate," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                // A failed fix is only logged. addressStr keeps its earlier value, or stays null,
                // so submit keeps asking the user to relocate until a fix succeeds.
                Timber.e(errText);
            }
        }
    }
}
