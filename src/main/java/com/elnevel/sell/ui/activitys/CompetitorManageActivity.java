/*
 * Lets a user view, add, edit or delete one competitor record, with the mode taken from the
 * launching intent's isEnable extra: true opens an empty add form, false loads the record named by
 * otherId. Every server call builds the same HEADER/ROUTING envelope with empty route fields and a
 * BODY whose methodType picks the operation. Each call shows a wait dialog, subscribes until the
 * activity is destroyed, and dismisses the dialog on completion or failure. Init responses fill
 * three spinners and value-to-label maps, which the edit load, the selection listeners and the
 * save requests all share. An embedded map supplies coordinates, which are written to the screen
 * only after the locate button is pressed.
 */
package com.elnevel.sell.ui.activitys;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.CompetitorManageDelegate;
import com.elnevel.sell.util.DateUtils;
import com.elnevel.sell.util.UserUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Acts as its own location listener, so fixes from the map's my-location layer arrive in
 * onMyLocationChange.
 */
public class CompetitorManageActivity extends BaseFrameActivity<CompetitorManageDelegate> implements AMap.OnMyLocationChangeListener {
    /**
     * Server codes of the current name, type and area spinner selections; only the selection
     * listeners set them, and saves send them as telcomCode, classType and unitsizeCode.
     */
    private String currNameValue, currTypeValue, currAreaValue;
    private DataManager mDataManager;

    /**
     * Parsed option lists in the same order as the spinner adapters, so a spinner position indexes
     * straight into them.
     */
    private List<SpinnerData> telDatas, classDatas, unitsizeDatas;

    /**
     * Code-to-label maps built in initSpinnerData; telMap and unitsizeMap stay null until then,
     * while classMap starts empty and is replaced there.
     */
    private Map<String, String> telMap, unitsizeMap, classMap = new HashMap<>();

    private String otherId; //渠道代码

    /**
     * Latest fix from the map layer, overwritten on every location callback whether or not the
     * user asked for one; the add request sends these fields, not the text views.
     */
    private double mLatitude, mLongitude;
    /**
     * Armed by the locate button so that only the next callback after a press reports to the user
     * and fills the coordinate text views; that callback clears it.
     */
    private boolean isGetLocation = false;
    /**
     * Pressing the edit button in edit mode only unlocks the views and leaves this false, so save
     * still takes the update path.
     */
    private boolean isEnable; //表示是添加还是修改

    /**
     * Hawk key that is set to true after any successful add, update or delete.
     */
    public static final String COMPETITOR_EDIT_RESULT = "competitor_edit_result";

    @BindView(R.id.toolbar2)
    Toolbar mToolbar2;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.et_channelName)
    EditText mEtChannelName;
    @BindView(R.id.et_address)
    EditText mEtAddress;

    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_type)
    EditText mEtType;
    @BindView(R.id.et_area)
    EditText mEtArea;
    @BindView(R.id.et_sitNum)
    EditText mEtSitNum;
    @BindView(R.id.et_workerNum)
    EditText mEtWorkerNum;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.btn_delete)
    Button mBtnDelete;
    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.spn_channelType)
    Spinner mSpnType;
    @BindView(R.id.spn_area)
    Spinner mSpnArea;
    @BindView(R.id.ll_showButton)
    LinearLayout mShowBtn;
    @BindView(R.id.ll_showMap)
    LinearLayout mShowMap;
    @BindView(R.id.spn_companyName)
    Spinner mSpnName;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.edit_btn)
    ImageButton mBtnEdit;

    @BindView(R.id.ll_channelId)
    LinearLayout mLLchannelId;
    @BindView(R.id.id_mapView)
    MapView mMapView;
    @BindView(R.id.tv_latitude)
    TextView mTvLatitude;
    @BindView(R.id.tv_longitude)
    TextView mTvLongitude;
    @BindView(R.id.btn_getLocation)
    ImageButton mBtnGetLocation;
    /**
     * EditTexts whose focusability setViewStatus toggles; the code, name, type and area fields are
     * not in it, so they keep their layout settings.
     */
    private List<EditText> editTexts = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MapView must receive the activity's lifecycle calls, so mMapView has to be bound by
        // the time super.onCreate returns; onPause, onResume, onSaveInstanceState and onDestroy
        // below forward the rest.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);

        // Binding must come first because addView, initData and initLocation all read the bound
        // views.
        ButterKnife.bind(this, viewDelegate.getRootView());
        setToolbar("竞争对手管理");

        mDataManager = new DataManager();
        addView();

        // Starts the init request for the current mode; the response arrives asynchronously, so
        // the listeners registered below are already in place when the spinners get adapters.
        initData();

        initLocation();

        mSpnName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes into telDatas because the adapter was built from that list
                // in the same order; selections made by getSpinnerIndex also pass through here.
                currNameValue = telDatas.get(position).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currTypeValue = classDatas.get(position).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpnArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currAreaValue = unitsizeDatas.get(position).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Sets up the map's my-location layer: zoom 17, a transparent accuracy circle, and
     * LOCATION_TYPE_LOCATE, which locates once and moves the camera there. The built-in locate
     * button is hidden because btn_getLocation calls this method again to start a fresh one-shot
     * locate. Each fix reaches onMyLocationChange through the listener registered last.
     */
    private void initLocation() {
        AMap aMap = mMapView.getMap();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(Color.TRANSPARENT);  //把精度圈的颜色置为透明
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);  //把精度范围填充颜色置为透明。
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMyLocationChangeListener(this);
    }

    /**
     * 竞争对手管理的请求初始化,得到spinner的数据
     */
    private void addInitHttpRequest() {

        // Shown here and dismissed in onCompleted or onFailure.
        showWaitDialog();

        JsonObject json = new JsonObject();
        JsonObject header = new JsonObject();
        JsonObject routing = new JsonObject();
        JsonObject body = new JsonObject();
        routing.addProperty("ROUTE_KEY", "");
        routing.addProperty("ROUTE_VALUE", "");
        header.add("ROUTING", routing);

        // methodType 4 requests the option lists used to start a new record.
        body.addProperty("methodType", "4");

        json.add("HEADER", header);
        json.add("BODY", body);

        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so the
        // callbacks below do not run after that.
        mDataManager.addCompetitorInit(json.toString())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // Expects resultStr to hold the telCodes, classCodes and unitsizeCodes
                        // arrays that initSpinnerData reads.
                        JsonObject data = jsonObject.get("resultStr").getAsJsonObject();
                        initSpinnerData(data);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissWaitDialog();
                        Timber.e(e);
                    }
                });
    }

    /**
     * Turns each option array into three things: a SpinnerData list, a label array for the
     * adapter, and a LinkedHashMap from code to label whose insertion order equals the spinner
     * order. Keeping that order lets getSpinnerIndex turn a code back into a position. Codes are
     * assumed unique, because a repeated code would keep only one map entry and shift the
     * positions of later entries.
     */
    private void initSpinnerData(JsonObject data) {
        JsonArray telCodes = data.get("telCodes").getAsJsonArray();
        JsonArray classCodes = data.get("classCodes").getAsJsonArray();
        JsonArray unitsizeCodes = data.get("unitsizeCodes").getAsJsonArray();
        Gson gson = new Gson();
        // Gson fills label and value from the same-named JSON fields of each array element.
        telDatas = gson.fromJson(telCodes, new TypeToken<List<SpinnerData>>() {
        }.getType());
        classDatas = gson.fromJson(classCodes, new TypeToken<List<SpinnerData>>() {
        }.getType());
        unitsizeDatas = gson.fromJson(unitsizeCodes, new TypeToken<List<SpinnerData>>() {
        }.getType());

        String[] telArray = new String[telDatas.size()];
        telMap = new LinkedHashMap<>();
        for (int i = 0; i < telDatas.size(); i++) {
            telArray[i] = telDatas.get(i).getLabel();
            telMap.put(telDatas.get(i).getValue(), telDatas.get(i).getLabel());
        }

        String[] classArray = new String[classDatas.size()];
        classMap = new LinkedHashMap<>();
        for (int i = 0; i < classDatas.size(); i++) {
            SpinnerData sd = classDatas.get(i);
            classArray[i] = sd.getLabel();
            classMap.put(sd.getValue(), sd.getLabel());
        }

        String[] unitsizeArray = new String[unitsizeDatas.size()];
        unitsizeMap = new LinkedHashMap<>();
        for (int i = 0; i < unitsizeDatas.size(); i++) {
            unitsizeArray[i] = unitsizeDatas.get(i).getLabel();
            unitsizeMap.put(unitsizeDatas.get(i).getValue(), unitsizeDatas.get(i).getLabel());
        }

        // Setting an adapter makes a spinner select its first item, so the listeners set the
        // current codes to the first options until the user or getSpinnerIndex changes them.
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_layout, telArray);
        mSpnName.setAdapter(typeAdapter);
        ArrayAdapter<String> versionAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_layout, classArray);
        mSpnType.setAdapter(versionAdapter);
        ArrayAdapter<String> matchAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_layout, unitsizeArray);
        mSpnArea.setAdapter(matchAdapter);
    }

    /**
     * Reads the mode and the record id from the intent extras. Add mode loads blank options and
     * hides the delete button and the channel-id row, while edit mode loads the record by otherId.
     * If otherId is null in edit mode, it returns before setViewStatus, leaving the views as the
     * layout declares them. Otherwise add mode opens editable and edit mode opens read-only.
     */
    private void initData() {
        otherId = getIntent().getExtras().getString("otherId");
        isEnable = getIntent().getExtras().getBoolean("isEnable", false);
        if (isEnable) {
            addInitHttpRequest();
            mBtnDelete.setVisibility(View.GONE);
            mLLchannelId.setVisibility(View.GONE);
        } else {
            if (otherId == null) return;
            updateInitHttpRequest(otherId);
        }
        setViewStatus(isEnable);
    }

    /**
     * Collects the free-text fields whose focus setViewStatus toggles; it must run after binding.
     */
    private void addView() {
        editTexts.add(mEtAddress);
        editTexts.add(mEtSitNum);
        editTexts.add(mEtWorkerNum);
        editTexts.add(mEtChannelName);
        editTexts.add(mEtPhone);
    }

    @Override
    protected Class<CompetitorManageDelegate> getDelegateClass() {
        return CompetitorManageDelegate.class;
    }

    /**
     * edit_btn only unlocks the views. btn_getLocation arms isGetLocation and reruns initLocation
     * so the next fix is shown. Save is refused with a Snackbar until checkComplete passes, then
     * adds or updates according to isEnable.
     */
    @OnClick({R.id.edit_btn, R.id.btn_delete, R.id.btn_save, R.id.btn_getLocation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_btn:
                setViewStatus(true);
                break;
            case R.id.btn_getLocation:
                isGetLocation = true;
                initLocation();
                break;
            case R.id.btn_delete:
                deleteDataHttpRequest();
                break;
            case R.id.btn_save:
                if (!checkComplete()) {
                    Snackbar.make(mBtnSave, "请完善竞争对手信息", Snackbar.LENGTH_SHORT).show();
                    break;
                }
                if (isEnable) {
                    addDataHttpRequest();
                } else {
                    updataHttpRequest();
                }
                break;
        }
    }

    /**
     * Requires address, phone, channel name and both coordinate text views to be non-empty; seat
     * and worker counts and the spinner choices are not checked. In add mode the coordinate views
     * are filled only by a locate press that returns a nonzero fix, so that press must come before
     * saving.
     */
    private boolean checkComplete() {
        return !TextUtils.isEmpty(mEtAddress.getText().toString()) &&
                !TextUtils.isEmpty(mEtPhone.getText().toString()) &&
                !TextUtils.isEmpty(mEtChannelName.getText().toString()) &&
                !TextUtils.isEmpty(mTvLatitude.getText().toString()) &&
                !TextUtils.isEmpty(mTvLongitude.getText().toString());
    }

    /**
     * methodType 5 fetches the same option lists plus the stored record (dchnotherinfoVo) for
     * otherId within the user's group.
     */
    private void updateInitHttpRequest(String otherId) {
        showWaitDialog();

        JsonObject json = new JsonObject();
        JsonObject header = new JsonObject();
        JsonObject routing = new JsonObject();
        JsonObject body = new JsonObject();
        routing.addProperty("ROUTE_KEY", "");
        routing.addProperty("ROUTE_VALUE", "");
        header.add("ROUTING", routing);

        body.addProperty("methodType", "5");
        body.addProperty("otherId", otherId);
        body.addProperty("groupId", UserUtils.getShopTourUser().getGroupId());
        json.add("HEADER", header);
        json.add("BODY", body);

        mDataManager.updateCompetitorInit(json.toString())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        JsonObject data = jsonObject.get("resultStr").getAsJsonObject();
                        // Must run before the lookups below, since it rebuilds telMap, classMap
                        // and unitsizeMap.
                        initSpinnerData(data);

                        JsonObject object = data.get("dchnotherinfoVo").getAsJsonObject();
                        mEtCode.setText(object.get("otherId").getAsString());
                        mEtChannelName.setText(object.get("name").getAsString());
                        mEtAddress.setText(object.get("addr").getAsString());
                        mEtPhone.setText(object.get("phone").getAsString());

                        // The read-only fields show labels looked up from the stored codes; a code
                        // missing from its map yields a null label.
                        String telcomCode = object.get("telcomCode").getAsString();
                        mEtName.setText(telMap.get(telcomCode));

                        String classType = object.get("classType").getAsString();
                        mEtType.setText(classMap.get(classType));

                        String unitsizeCode = object.get("unitsizeCode").getAsString();
                        mEtArea.setText(unitsizeMap.get(unitsizeCode));

                        // Moves each spinner to the stored code, so the selection listeners load
                        // the record's codes into the current values that a later update sends.
                        getSpinnerIndex(telcomCode, classType, unitsizeCode);

                        mEtSitNum.setText(object.get("sitnum").getAsString());
                        mEtWorkerNum.setText(object.get("workernum").getAsString());
                        mTvLatitude.setText(object.get("latitude").getAsString());
                        mTvLongitude.setText(object.get("longitude").getAsString());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissWaitDialog();
                        Timber.e(e);
                    }
                });
    }

    /**
     * Walks each map's keys in insertion order, counting positions, and selects the position whose
     * key equals the given code. For example, keys A, B, C with code B: A is counted at 0, then B
     * matches at 1, giving setSelection(1). On a match, continue skips the increment, which does
     * no harm because map keys are unique and no later key can match. A code not in the map
     * selects nothing, and the spinner stays where it was.
     */
    private void getSpinnerIndex(String telcomCode, String classType, String unitsizeCode) {
        int index = 0;
        for (String key : telMap.keySet()) {
            if (key.equals(telcomCode)) {
                mSpnName.setSelection(index);
                continue;
            }
            index++;
        }

        index = 0;
        for (String key : classMap.keySet()) {
            if (key.equals(classType)) {
                mSpnType.setSelection(index);
                continue;
            }
            index++;
        }

        index = 0;
        for (String key : unitsizeMap.keySet()) {
            if (key.equals(unitsizeCode)) {
                mSpnArea.setSelection(index);
                continue;
            }
            index++;
        }
    }

    /**
     * methodType 2 with opType add saves a new record with an empty otherId. Coordinates come from
     * the latest-fix fields rather than the text views, and endDate is today's date formatted
     * yyyy/MM/dd. registerFund, validFlag, endCause and the three other_attr fields are sent as
     * fixed values.
     */
    private void addDataHttpRequest() {
        showWaitDialog();

        JsonObject json = new JsonObject();
        JsonObject header = new JsonObject();
        JsonObject routing = new JsonObject();
        JsonObject body = new JsonObject();
        routing.addProperty("ROUTE_KEY", "");
        routing.addProperty("ROUTE_VALUE", "");
        header.add("ROUTING", routing);

        body.addProperty("methodType", "2");
        body.addProperty("opType", "add");
        body.addProperty("otherId", "");
        body.addProperty("name", mEtChannelName.getText().toString());
        body.addProperty("groupId", UserUtils.getShopTourUser().getGroupId());
        body.addProperty("telcomCode", currNameValue);
        body.addProperty("classType", currTypeValue);
        body.addProperty("phone", mEtPhone.getText().toString());
        body.addProperty("unitsizeCode", currAreaValue);
        body.addProperty("addr", mEtAddress.getText().toString());
        body.addProperty("registerFund", "0");
        body.addProperty("validFlag", "1");
        body.addProperty("latitude", String.valueOf(mLatitude));
        body.addProperty("longitude", String.valueOf(mLongitude));
        body.addProperty("endDate", DateUtils.parseCurrDate("yyyy/MM/dd"));
        body.addProperty("endCause", "");
        body.addProperty("sitnum", mEtSitNum.getText().toString());
        body.addProperty("workernum", mEtWorkerNum.getText().toString());
        body.addProperty("other_attr1", "");
        body.addProperty("other_attr2", "");
        body.addProperty("other_attr3", "");
        body.addProperty("opCode", "M10");
        body.addProperty("loginNo", UserUtils.getShopTourUser().getEmpCode());

        json.add("HEADER", header);
        json.add("BODY", body);

        mDataManager.addCompetitor(json.toString())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // RETCODE 0 means success: the message is shown through the two-argument
                        // showErrorDialog and the Hawk flag is set. Any other code only shows the
                        // message.
                        String ret_msg = jsonObject.get("RETMSG").getAsString();
                        if (jsonObject.get("RETCODE").getAsString().equals("0")) {
                            showErrorDialog(ret_msg, true);
                            Hawk.put(COMPETITOR_EDIT_RESULT, true);
                        } else {
                            showErrorDialog(ret_msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissWaitDialog();
                        Timber.e(e);
                    }
                });
    }

    /**
     * methodType 3 deletes the record named by otherId and sends the logged-in employee code as
     * loginNo.
     */
    private void deleteDataHttpRequest() {

        showWaitDialog();

        JsonObject json = new JsonObject();
        JsonObject header = new JsonObject();
        JsonObject routing = new JsonObject();
        JsonObject body = new JsonObject();
        routing.addProperty("ROUTE_KEY", "");
        routing.addProperty("ROUTE_VALUE", "");
        header.add("ROUTING", routing);
        body.addProperty("methodType", "3");
        body.addProperty("otherId", otherId);
        body.addProperty("opCode", "M08");
        body.addProperty("loginNo", UserUtils.getShopTourUser().getEmpCode());
        json.add("HEADER", header);
        json.add("BODY", body);

        mDataManager.deleteCompetitor(json.toString())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        String ret_msg = jsonObject.get("RETMSG").getAsString();
                        if (jsonObject.get("RETCODE").getAsString().equals("0")) {
                            showErrorDialog(ret_msg, true);
                            Hawk.put(COMPETITOR_EDIT_RESULT, true);
                        } else {
                            showErrorDialog(ret_msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissWaitDialog();
                        Timber.e(e);
                    }
                });
    }

    /**
     * Sends the same body as addDataHttpRequest, but with opType edit and the loaded otherId.
     * Coordinates are read from the text views, which hold either the stored values or a newer
     * located fix.
     */
    private void updataHttpRequest() {
        showWaitDialog();

        JsonObject json = new JsonObject();
        JsonObject header = new JsonObject();
        JsonObject routing = new JsonObject();
        JsonObject body = new JsonObject();
        routing.addProperty("ROUTE_KEY", "");
        routing.addProperty("ROUTE_VALUE", "");
        header.add("ROUTING", routing);

        body.addProperty("methodType", "2");
        body.addProperty("opType", "edit");
        body.addProperty("otherId", otherId);
        body.addProperty("name", mEtChannelName.getText().toString());
        body.addProperty("groupId", UserUtils.getShopTourUser().getGroupId());
        body.addProperty("telcomCode", currNameValue);
        body.addProperty("classType", currTypeValue);
        body.addProperty("phone", mEtPhone.getText().toString());
        body.addProperty("unitsizeCode", currAreaValue);
        body.addProperty("addr", mEtAddress.getText().toString());
        body.addProperty("registerFund", "0");
        body.addProperty("validFlag", "1");
        body.addProperty("latitude", mTvLatitude.getText().toString());
        body.addProperty("longitude", mTvLongitude.getText().toString());
        body.addProperty("endDate", DateUtils.parseCurrDate("yyyy/MM/dd"));
        body.addProperty("endCause", "");
        body.addProperty("sitnum", mEtSitNum.getText().toString());
        body.addProperty("workernum", mEtWorkerNum.getText().toString());
        body.addProperty("other_attr1", "");
        body.addProperty("other_attr2", "");
        body.addProperty("other_attr3", "");
        body.addProperty("opCode", "M10");
        body.addProperty("loginNo", UserUtils.getShopTourUser().getEmpCode());

        json.add("HEADER", header);
        json.add("BODY", body);

        mDataManager.updateCompetitor(json.toString())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        String ret_msg = jsonObject.get("RETMSG").getAsString();
                        if (jsonObject.get("RETCODE").getAsString().equals("0")) {
                            showErrorDialog(ret_msg, true);
                            Hawk.put(COMPETITOR_EDIT_RESULT, true);
                        } else {
                            showErrorDialog(ret_msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissWaitDialog();
                        Timber.e(e);
                    }
                });
    }

    /**
     * Switches between read-only and editable states. Read-only shows only the edit button;
     * editable hides it and shows the spinners, the map, the hint and the button row, and also
     * makes the locate button clickable.
     */
    private void setViewStatus(boolean editEnabled) {
        if (!editEnabled) {
            mBtnEdit.setVisibility(View.VISIBLE);
            mShowBtn.setVisibility(View.GONE);
            mSpnName.setVisibility(View.GONE);
            mSpnType.setVisibility(View.GONE);
            mSpnArea.setVisibility(View.GONE);
            mShowMap.setVisibility(View.GONE);
            mTvHint.setVisibility(View.GONE);
            mBtnGetLocation.setClickable(false);
            for (EditText editText : editTexts) {
                // setFocusable(false) also clears focusable-in-touch-mode, which is why the
                // editable branch restores both.
                editText.setFocusable(false);
            }
        } else {
            mBtnEdit.setVisibility(View.GONE);
            mShowBtn.setVisibility(View.VISIBLE);
            mSpnName.setVisibility(View.VISIBLE);
            mSpnType.setVisibility(View.VISIBLE);
            mSpnArea.setVisibility(View.VISIBLE);
            mShowMap.setVisibility(View.VISIBLE);
            mTvHint.setVisibility(View.VISIBLE);
            mBtnGetLocation.setClickable(true);
            for (EditText editText : editTexts) {
                editText.setFocusableInTouchMode(true);
                editText.setFocusable(true);
            }
        }
    }

    /**
     * One option from the server, built by Gson: label is the text shown in the spinner, and value
     * is the code sent in requests.
     */
    private class SpinnerData {
        private String label;
        private String value;

        public SpinnerData(String label, String value) {
            this.label = label;
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Every fix overwrites mLatitude and mLongitude. Only when a locate press has armed
     * isGetLocation does it dismiss the wait dialog, report the result and write the coordinates
     * to the text views. A zero latitude or longitude counts as a failed fix and leaves the text
     * views unchanged. The flag is cleared either way, so later fixes update only the fields.
     */
    @Override
    public void onMyLocationChange(Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        if (isGetLocation) {
            dismissWaitDialog();
            if ((mLatitude == 0.0 || mLongitude == 0.0)) {
                showErrorDialog("获取经纬度失败，请检查你的网络或者GPS");
            } else {
                Snackbar.make(mBtnGetLocation, "获取成功", Snackbar.LENGTH_SHORT).show();
                mTvLatitude.setText(String.valueOf(mLatitude));
                mTvLongitude.setText(String.valueOf(mLongitude));
            }
            isGetLocation = false;
        }
    }
}
