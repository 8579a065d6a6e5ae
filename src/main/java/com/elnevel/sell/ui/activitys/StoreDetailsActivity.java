/*
 * Shows one store's details, its staff with their scores, and whether the current user has marked
 * it as a favourite. It also lets the user unlock the fields and refresh the coordinates from the
 * map. The store's group id comes either from a group_id extra or from the GROUP_ID field of a
 * JSON string extra. On start, three requests are zipped into one result, so the screen is filled
 * only after all three arrive. While that load runs, isInitView keeps the favourite checkbox from
 * sending an add request when it is ticked from server data. Location fixes are converted from
 * GCJ-02 to BD-09 before display, and the map view follows the activity's lifecycle callbacks.
 */
package com.elnevel.sell.ui.activitys;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MyLocationStyle;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.ShopDetailsEntry;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.StoreDetailsDelegate;
import com.elnevel.sell.util.GPSUtils;
import com.elnevel.sell.util.UserUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 门店详情
 */

public class StoreDetailsActivity extends BaseFrameActivity<StoreDetailsDelegate>
        implements AMap.OnMyLocationChangeListener {

    @BindView(R.id.toolbar2)
    Toolbar mToolbar2;
    @BindView(R.id.edit_btn)
    ImageButton mBtnEdit;
    @BindView(R.id.et_channelName)
    EditText mEtChannelName;
    @BindView(R.id.et_channelType)
    EditText mEtChannelType;
    @BindView(R.id.et_address)
    EditText mEtAddress;
    @BindView(R.id.et_contact)
    EditText mEtContact;
    @BindView(R.id.et_contactPhone)
    EditText mEtContactPhone;
    @BindView(R.id.tv_longitude)
    TextView mTvLongitude;
    @BindView(R.id.tv_latitude)
    TextView mTvLatitude;
    @BindView(R.id.btn_getLocation)
    ImageButton mGetLocation;
    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.ll_employee)
    LinearLayout ll_employee;
    @BindView(R.id.rbtn2)
    RadioButton mRbtn2;
    @BindView(R.id.rbtn1)
    RadioButton mRbtn1;
    @BindView(R.id.rgp_status)
    RadioGroup mRgpStatus;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.id_mapView)
    MapView mMapView;
    @BindView(R.id.ll_showMap)
    LinearLayout mShowMap;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.ll_showEmployee)
    LinearLayout mShowEmployee;
    @BindView(R.id.tv_employee)
    TextView tvEmployee;
    @BindView(R.id.cb_collection)
    CheckBox mCbCollection;
    /**
     * Hawk key set to true after a successful cancel and to false after a successful add.
     */
    public static final String CANCEL_COLLECTION = "cancel_collection";

    private DataManager mDatamanager;
    private AMap aMap;
    /**
     * BD-09 values from the latest location update. They are overwritten on every update but shown
     * only after a fetch the user requested.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Set by the location button. The next location update then closes the wait dialog, shows the
     * result and resets this flag.
     */
    private boolean isGetLocation = false;
    /**
     * The five fields that setViewStatus locks and unlocks together. addView fills this list, so
     * addView must run before setViewStatus.
     */
    private List<EditText> editTexts;
    /**
     * JSON string read from the ChannelIndicatorsActivity.TOOLBAR_TITLE extra. When it is absent,
     * the group_id extra supplies groupId instead.
     */
    private String channelData;
    private String groupId;
    /**
     * Set from GROUP_NAME when the details load, and sent with the add-favourite request. It is
     * null until that load succeeds.
     */
    private String groupName;
    /**
     * True from the start of initData until it completes or fails. The favourite listener reads it
     * to ignore ticks made from loaded data.
     */
    private boolean isInitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMapView is used only after super.onCreate, so it must already be bound by then for the
        // map to receive onCreate.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected Class<StoreDetailsDelegate> getDelegateClass() {
        return StoreDetailsDelegate.class;
    }

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        ButterKnife.bind(this, viewDelegate.getRootView());
        setToolbar("门店详情");
        channelData = getIntent().getExtras().getString(ChannelIndicatorsActivity.TOOLBAR_TITLE);

        if(channelData==null){
            groupId = getIntent().getStringExtra("group_id");
        }else{
            try {
                // If the JSON cannot be parsed, the error is only logged, groupId stays null, and
                // the later requests are still sent with it.
                groupId = new JSONObject(channelData).getString("GROUP_ID");
            } catch (JSONException e) {
                Timber.e(e);
            }
        }

        mDatamanager = new DataManager();
        // Order matters here. addView fills editTexts before setViewStatus(false) loops over it,
        // and groupId is set above before initData sends it.
        addView();
        closeSoftInput();
        initLocation();
        initData();
        // The screen starts read-only: the map and hint are hidden, the location button does
        // nothing, and the staff panel is shown.
        setViewStatus(false);

        // Copies the label of the checked radio button into mTvStatus.
        mRgpStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn1:
                        mTvStatus.setText(mRbtn1.getText());
                        break;
                    case R.id.rbtn2:
                        mTvStatus.setText(mRbtn2.getText());
                        break;
                    default:
                }
            }
        });

        mCbCollection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Adding is skipped while isInitView is true, so ticking the box from loaded data
                // sends no request. Unticking always sends a cancel.
                if (isChecked && !isInitView) {
                    collectionHttpRequest();
                } else if (!isChecked) {
                    cancelCollection();
                }
            }
        });
    }

    /**
     * Sends the group id, group name and employee code. On RETURN_CODE 200 it shows a success
     * snackbar and stores false under CANCEL_COLLECTION; otherwise it shows RETURN_MSG. A failure
     * only closes the wait dialog and leaves the checkbox ticked.
     */
    private void collectionHttpRequest() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();

        map.put("groupId", groupId);
        map.put("groupName", groupName);
        map.put("empCode", UserUtils.getShopTourUser().getEmpCode());
        mDatamanager.addCollection(map)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        int returnCode = jsonObject.get("RETURN_CODE").getAsInt();
                        String returnMsg = jsonObject.get("RETURN_MSG").getAsString();
                        if (returnCode == 200) {
                            Snackbar.make(mEtAddress, "添加收藏成功", Snackbar.LENGTH_SHORT).show();
                            Hawk.put(CANCEL_COLLECTION, false);
                        } else {
                            Snackbar.make(mEtAddress, returnMsg, Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                    }
                });
    }

    /**
     * Works like the add request but sends only the employee code and group id. Success stores
     * true under CANCEL_COLLECTION, and any other code shows the RETURN_DATA string.
     */
    private void cancelCollection() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("empCode", UserUtils.getShopTourUser().getEmpCode());
        map.put("groupId", groupId);
        mDatamanager.cancelCollection(map)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        int return_code = jsonObject.get("RETURN_CODE").getAsInt();
                        String returnMsg = jsonObject.get("RETURN_DATA").getAsString();
                        if (return_code == 200) {
                            Snackbar.make(mEtAddress, "取消收藏成功", Snackbar.LENGTH_SHORT).show();
                            Hawk.put(CANCEL_COLLECTION, true);
                        } else {
                            Snackbar.make(mEtAddress, returnMsg, Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                    }
                });
    }


    private void addView() {
        editTexts = new ArrayList<>();
        editTexts.add(mEtChannelName);
        editTexts.add(mEtChannelType);
        editTexts.add(mEtAddress);
        editTexts.add(mEtContact);
        editTexts.add(mEtContactPhone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 处理定位相关信息
     */
    private void initLocation() {
        // Runs at start and again on each location-button tap. Each call re-applies zoom 17 and
        // the LOCATE style with a transparent accuracy circle, then registers this activity as the
        // location listener.
        aMap = mMapView.getMap();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17f));
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationStyle(myLocationStyle);

        // The map's own location button is hidden, so btn_getLocation is the only way the user
        // triggers a fetch.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMyLocationChangeListener(this);
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Converts the map's GCJ-02 fix to BD-09. result[0] is read as latitude and result[1] as
        // longitude.
        double[] result = GPSUtils.gcj02_To_Bd09(location.getLatitude(), location.getLongitude());
        mLatitude = result[0];
        mLongitude = result[1];

        //位置成功获取之后再结束Loading动画，经度纬度都需判断
        if (isGetLocation) {
            dismissWaitDialog();
            // The zero test uses the raw fix, not the converted values. A zero on either axis is
            // treated as a failed fix and nothing is written to the text views.
            if ((location.getLatitude() == 0) || (location.getLongitude() == 0)) {
                showErrorDialog("获取经纬度失败，请检查你的网络或者GPS");
            } else {
                Snackbar.make(mGetLocation, "获取成功", Snackbar.LENGTH_SHORT).show();
                mTvLatitude.setText(String.valueOf(mLatitude));
                mTvLongitude.setText(String.valueOf(mLongitude));
            }
            //获取之后将标志位置为false，便于下次操作
            isGetLocation = false;
        }
    }


    /**
     * 关闭键盘事件
     */
    private void closeSoftInput() {
        // Hides any soft keyboard attached to the root view's window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(viewDelegate.getRootView().getWindowToken(), 0);
    }

    @OnClick({R.id.edit_btn, R.id.btn_getLocation, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_btn:
                // The edit button hides itself and unlocks the fields; the save branch below shows
                // it again.
                mBtnEdit.setVisibility(View.GONE);
                setViewStatus(true);
                break;
            case R.id.btn_getLocation:
                //重新初始化地图定位，获取新的经纬度信息
                isGetLocation=true;
                // The wait dialog stays open until a location update arrives while isGetLocation
                // is true; nothing else closes it.
                showWaitDialog();
                initLocation();
                break;
            case R.id.btn_save:
                mBtnEdit.setVisibility(View.VISIBLE);
                saveDataHttpRequest();
                break;
            default:
        }
    }

    private void saveDataHttpRequest() {
    }

    /**
     * 控制界面上控件的显示状态，不可编辑状态和可编辑状态
     *
     * @param hasCompleted 标识位
     */
    private void setViewStatus(boolean hasCompleted) {
        // Read-only mode only calls setFocusable(false). Editable mode also enables focus in touch
        // mode so that taps can focus the fields.
        if (!hasCompleted) {
            mShowMap.setVisibility(View.GONE);
            mShowEmployee.setVisibility(View.VISIBLE);
            mTvHint.setVisibility(View.GONE);
            mGetLocation.setClickable(false);
            for (EditText editText : editTexts) {
                editText.setFocusable(false);
            }
        } else {
            mShowMap.setVisibility(View.VISIBLE);
            mShowEmployee.setVisibility(View.GONE);
            mTvHint.setVisibility(View.VISIBLE);
            mGetLocation.setClickable(true);
            for (EditText editText : editTexts) {
                editText.setFocusableInTouchMode(true);
                editText.setFocusable(true);
            }
        }
    }

    /**
     * Sends three requests together. isExist receives a map of group id and employee code. The
     * other two share one JSON string whose BODY holds groupId and an empty boss. Flowable.zip
     * waits for one result from each and packs them into a ShopDetailsEntry, so if any request
     * errors, onFailure runs and nothing on the screen is filled.
     */
    private void initData() {
        // Set before the requests are sent and cleared on completion or failure.
        isInitView = true;
        showWaitDialog();
        JsonObject finalRequest = new JsonObject();
        JsonObject header = new JsonObject();
        JsonObject routing = new JsonObject();
        JsonObject body = new JsonObject();
        routing.addProperty("ROUTE_KEY", "");
        routing.addProperty("ROUTE_VALUE", "");
        header.add("HEADER", routing);
        body.addProperty("groupId", groupId);
        body.addProperty("boss", "");
        finalRequest.add("HEADER", header);
        finalRequest.add("BODY", body);
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("empCode", UserUtils.getShopTourUser().getEmpCode());

        Flowable.zip(
                mDatamanager.isExist(map),//是否收藏
                mDatamanager.mobMemberScore(finalRequest.toString()),//员工信息
                mDatamanager.mobInfoByGroupId(finalRequest.toString()), /**门店信息*/
                new Function3<JsonObject, JsonObject, JsonObject, ShopDetailsEntry>() {
                    @Override
                    public ShopDetailsEntry apply(@NonNull JsonObject jsonObject, @NonNull JsonObject jsonObject2, @NonNull JsonObject jsonObject3) throws Exception {
                        ShopDetailsEntry shopDetailsEntry = new ShopDetailsEntry();
                        shopDetailsEntry.setScoreObject(jsonObject2);
                        shopDetailsEntry.setDetailsObject(jsonObject3);
                        shopDetailsEntry.setIsExits(jsonObject);
                        return shopDetailsEntry;
                    }
                }
        ).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new SubscriberCallBack<ShopDetailsEntry>() {
            @Override
            public void onCompleted() {
                dismissWaitDialog();
                isInitView = false;
            }

            @Override
            public void onSuccess(ShopDetailsEntry shopDetailsEntry) {
                JsonObject scoreObject = shopDetailsEntry.getScoreObject();
                JsonObject detailsObject = shopDetailsEntry.getDetailsObject();
                JsonObject exitsObject = shopDetailsEntry.getIsExits();

                // The favourite state is applied only when RETURN_CODE is 200, and RETURN_DATA is
                // read as a boolean.
                if (exitsObject.get("RETURN_CODE").getAsInt() == 200) {
                    boolean isCollection = exitsObject.get("RETURN_DATA").getAsBoolean();
                    mCbCollection.setChecked(isCollection);
                }


                JsonArray employeeInfo = scoreObject.get("resultStr").getAsJsonArray();/** 员工信息*/
                // The count line uses the array size; for example, three entries make it show 3
                // people.
                tvEmployee.setText("店铺员工：" + employeeInfo.size() + " 人");
                addItems(employeeInfo);
                /**门店信息*/
                JsonArray asJsonArray = detailsObject.get("resultStr").getAsJsonArray();
                // Only the first element of the details array is read.
                JsonObject object = asJsonArray.get(0).getAsJsonObject();

                groupName = object.get("GROUP_NAME").getAsString();
                mEtChannelName.setText(groupName);
                mEtChannelType.setText(object.get("CLASS_NAME").getAsString());
                mEtAddress.setText(object.get("GROUP_ADDRESS").getAsString());
                mEtContact.setText(object.get("CONTACT_PERSON").getAsString());
                mEtContactPhone.setText(object.get("CONTACT_PHONE").getAsString());
                // The stored coordinates are shown as text until a location fetch overwrites them
                // with BD-09 values.
                mTvLatitude.setText(object.get("LATITUDE").getAsString());
                mTvLongitude.setText(object.get("LONGITUDE").getAsString());
            }

            @Override
            public void onFailure(Throwable t) {
                dismissWaitDialog();
                isInitView = false;
            }
        });
    }

    /**
     * Inflates one row per employee, fills it and appends it to ll_employee. Rows are appended
     * without clearing the container first.
     */
    private void addItems(JsonArray employeeInfo) {
        for (int i = 0; i < employeeInfo.size(); i++) {
            View inflate = LayoutInflater.from(this)
                    .inflate(R.layout.item_employee_info_layout, null);
            setValue(inflate, employeeInfo.get(i).getAsJsonObject());
            ll_employee.addView(inflate);
        }
    }

    /**
     * Copies PERSON_ID, PERSON_NAME, CUR_SCORE and TOL_SCORE into the row's four text views, so
     * each of these keys must be present in the object.
     */
    private void setValue(View inflate, JsonObject asJsonObject) {
        TextView tvId = (TextView) inflate.findViewById(R.id.tv_employeeId);
        TextView tvName = (TextView) inflate.findViewById(R.id.tv_name);
        TextView tvRecent = (TextView) inflate.findViewById(R.id.tv_recent_points);
        TextView tvCount = (TextView) inflate.findViewById(R.id.tv_count_points);
        tvId.setText(asJsonObject.get("PERSON_ID").getAsString());
        tvName.setText(asJsonObject.get("PERSON_NAME").getAsString());
        tvRecent.setText(asJsonObject.get("CUR_SCORE").getAsString());
        tvCount.setText(asJsonObject.get("TOL_SCORE").getAsString());
    }
}
