/*
 * Shows and edits one visit log: a form whose question fields come from a server-side template,
 * plus a map that supplies the device location. On start it reads the intent extras and loads the
 * template list into the spinner; when opened for a saved log it then loads that log's answers.
 * Choosing a template asks the server for that template's items and lays out up to two text
 * questions and one checkbox. Saving checks the required fields, turns the answers into one string
 * with getQuestionString and either adds or updates the log; deleting asks for confirmation first.
 * Every request wraps its BODY in the same HEADER/ROUTING envelope and is bound to the activity's
 * DESTROY event.
 */
package com.elnevel.sell.ui.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.elnevel.sell.ui.delegate.InspectionDelegate;
import com.elnevel.sell.util.UserUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * 巡访
 */
public class InspectionActivity extends BaseFrameActivity<InspectionDelegate> implements AMap.OnMyLocationChangeListener {
    /**
     * Hawk key set to true after a successful update or delete, so the flag outlives this activity
     * for any screen that reads it; a successful add does not set it.
     */
    public static final String INSPECTION_EDIT_RESULT = "inspection_edit_result";
    @BindView(R.id.toolbar2)
    Toolbar mToolbar2;
    @BindView(R.id.edit_btn)
    ImageButton mBtnEdit;
    @BindView(R.id.label_name1)
    TextView mLabel1;
    @BindView(R.id.label_name2)
    TextView mLabel2;
    @BindView(R.id.et_logName)
    EditText mEtLogName;
    @BindView(R.id.et_channelName)
    EditText mEtChannelName;
    @BindView(R.id.et_feedback1)
    EditText mEtFeedback1;
    @BindView(R.id.et_feedback2)
    EditText mEtFeedback2;
    @BindView(R.id.et_signPerson)
    EditText mEtSignPerson;
    @BindView(R.id.id_spinner)
    Spinner mSpinner;
    @BindView(R.id.btn_getLocation)
    ImageButton mGetLocation;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.tv_latitude)
    TextView mTvLatitude;
    @BindView(R.id.tv_longitude)
    TextView mTvLongitude;
    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.id_mapView)
    MapView mMapView;
    @BindView(R.id.btn_delete)
    Button mBtnDelete;
    @BindView(R.id.ll_showFeedback1)
    LinearLayout llShowFeedBack1;
    @BindView(R.id.ll_showFeedback2)
    LinearLayout llShowFeedBack2;
    @BindView(R.id.ll_showCheckBox)
    LinearLayout llShowCheckBox;
    @BindView(R.id.id_checkBox)
    CheckBox mCheckBox;
    /**
     * Container of the map; shown only in edit mode, together with the location hint.
     */
    @BindView(R.id.ll_showMap)
    LinearLayout mShowMap;

    /**
     * Set by the location button and cleared after the next fix, so only a fix the user asked for
     * updates the coordinate text views and closes the wait dialog.
     */
    private boolean isGetLocation = false;
    /**
     * Latest fix from onMyLocationChange, stored on every callback; add and update send these
     * fields, not the text views, so a saved request carries the newest fix even if the views show
     * an older one.
     */
    private double mLatitude, mLongitude;
    // 提交方式：true 新增，false 修改
    private boolean isAddLog = false;

    private DataManager mDataManager;

    /**
     * group_id starts as the intent's "group_id" and is replaced by the detail's marketNo; it is
     * sent as marketNo. model holds the raw template item whose type is neither "0" nor "1",
     * appended as-is to the answer string for three-item templates.
     */
    private String group_id, model;

    /**
     * 所有可编辑的输入框
     */
    private List<EditText> editTexts;
    /**
     * Item count of the last template or saved answer list, whichever of initView and addContent
     * ran last; getQuestionString picks its format from it (2 or 3, anything else yields an empty
     * string).
     */
    private int modelSize;

    /**
     * mMapView is read after super.onCreate returns, so the view binding must have happened by
     * then; the map view also needs the saved state to restore itself.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView.onCreate(savedInstanceState);
    }

    /**
     * Sets the screen up from the intent: "editable" chooses edit or read-only mode and, when
     * true, new-log mode; "group_id", "oprAccept" and "channel_name" fill the log's market,
     * saved-log id and channel field.
     */
    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        ButterKnife.bind(this,viewDelegate.getRootView());
        setToolbar("巡访");
        // editTexts must be filled before setViewStatus below, which loops over it to toggle
        // focusability.
        addView();
        mDataManager = new DataManager(true);
        boolean edit = getIntent().getBooleanExtra("editable", false);
        group_id = getIntent().getStringExtra("group_id");
        mOprAccept = getIntent().getStringExtra("oprAccept");
        setViewStatus(edit);
        // The sign-person field always starts with the current user's employee code; it is not in
        // editTexts, so edit mode does not make it focusable.
        mEtSignPerson.setText(UserUtils.getShopTourUser().getEmpCode());
        mEtChannelName.setText(getIntent().getStringExtra("channel_name"));
        // This request fills modleMap, which getModleIndex in the detail callback reads; the
        // detail of a saved log is asked for once it has come.
        getModelHttpRequest();
        closeSoftInput();
        initLocation();
        // Opening with editable=true means a new log: there is nothing to delete yet, and save
        // posts an add instead of an update.
        if (edit) {
            mBtnDelete.setVisibility(View.GONE);
            isAddLog = true;
        }
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner position indexes spinnerDatas because both come from the same
                // modInfo array in the same order; the chosen modAccept becomes currValue, which
                // the template request and every save send.
                currValue = spinnerDatas.get(i).getModAccept();
                getModelInfoHttpRequest();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Fetches the items of the template in currValue and hands them to initView; a reply whose
     * RETCODE is not "0" changes nothing on screen and shows no message.
     */
    private void getModelInfoHttpRequest() {
        showWaitDialog();
        JsonObject json = new JsonObject();
        JsonObject HEADER = new JsonObject();
        JsonObject BODY = new JsonObject();
        JsonObject ROUTING = new JsonObject();
        // Every request in this class uses this envelope: HEADER holds ROUTING with empty
        // ROUTE_KEY and ROUTE_VALUE, and the request fields go into BODY.
        ROUTING.addProperty("ROUTE_KEY", "");
        ROUTING.addProperty("ROUTE_VALUE", "");
        HEADER.add("ROUTING", ROUTING);
        BODY.addProperty("regionGroup", UserUtils.getShopTourUser().getRegionId());
        BODY.addProperty("modAccept", currValue);
        // Sent here as the string "false", while the other requests send isInnerWeb as a JSON
        // boolean.
        BODY.addProperty("isInnerWeb", "false");
        BODY.addProperty("methodType", "2");
        json.add("HEADER", HEADER);
        json.add("BODY", BODY);
        mDataManager.getModelInfo(json.toString())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess( JsonObject jsonObject) {
                        if (jsonObject.get("RETCODE").getAsString().equals("0")) {
                            // resultStr is a ';'-separated list of items; for example
                            // "a,Price,x,0;b,Stock ok,y,1" gives two items for initView.
                            String[] arrays = jsonObject.get("resultStr").getAsString().split(";");
                            initView(arrays);
                        }
                    }

                    @Override
                    public void onFailure( Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e.getMessage());
                        Timber.e(e);
                    }
                });
    }

    /**
     * Lays out the template items. Each item is split on ',' into [0] tag kept on the label or
     * checkbox, [1] text shown, [2] tag kept on the enclosing row, [3] type. Each item needs at
     * least four fields, or array[3] throws. With "a,Price,x,0;b,Stock ok,y,1" the first row shows
     * "Price" and the checkbox reads "Stock ok"; modelSize becomes 2.
     */
    private void initView(String[] arrays) {
        llShowCheckBox.setVisibility(View.GONE);
        llShowFeedBack1.setVisibility(View.GONE);
        llShowFeedBack2.setVisibility(View.GONE);
        // The edit button is hidden only in edit mode, so switching template while editing clears
        // the old answers, while in read-only mode the answers filled in by addContent stay.
        if (mBtnEdit.getVisibility() != View.VISIBLE) {
            mCheckBox.setChecked(false);
            mEtFeedback1.setText("");
            mEtFeedback2.setText("");
        }
        modelSize = arrays.length;
        for (int i = 0; i < modelSize; i++) {
            String[] array = arrays[i].split(",");
            // Type "1" fills the single checkbox, so a later type-"1" item overwrites an earlier
            // one. Type "0" fills a text row only at positions 0 and 1; a text item at any other
            // position is dropped.
            switch (array[3]) {
                case "1":
                    llShowCheckBox.setVisibility(View.VISIBLE);
                    mCheckBox.setText(array[1]);
                    mCheckBox.setTag(array[0]);
                    llShowCheckBox.setTag(array[2]);
                    break;
                case "0":
                    if (i == 0) {
                        llShowFeedBack1.setVisibility(View.VISIBLE);
                        mLabel1.setText(array[1]);
                        mLabel1.setTag(array[0]);
                        llShowFeedBack1.setTag(array[2]);
                    } else if (i == 1) {
                        llShowFeedBack2.setVisibility(View.VISIBLE);
                        mLabel2.setText(array[1]);
                        mLabel2.setTag(array[0]);
                        llShowFeedBack2.setTag(array[2]);
                    }
                    break;
                // Any other type is kept whole in model; if several such items exist, the last one
                // wins.
                default:
                    model = arrays[i];
                    break;
            }
        }
    }

    /**
     * modAccept of the selected template; empty until the spinner reports a selection, and add and
     * update refuse to send while it is empty.
     */
    private String currValue;

    /**
     * Loads the template list for the user's region into the spinner and modleMap, and only then
     * asks for a saved log's detail. The reply's RETCODE is not checked; resultStr.modInfo must be
     * present or the parse throws, which ends in onFailure's error dialog.
     */
    private void getModelHttpRequest() {
        showWaitDialog();
        JsonObject json = new JsonObject();
        JsonObject HEADER = new JsonObject();
        JsonObject BODY = new JsonObject();
        JsonObject ROUTING = new JsonObject();
        ROUTING.addProperty("ROUTE_KEY", "");
        ROUTING.addProperty("ROUTE_VALUE", "");
        HEADER.add("ROUTING", ROUTING);
        BODY.addProperty("regionGroup", UserUtils.getShopTourUser().getRegionId());
        BODY.addProperty("methodType", "2");
        json.add("HEADER", HEADER);
        json.add("BODY", BODY);
        mDataManager.getInspectionModel(json.toString())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess( JsonObject jsonObject) {
                        // Gson maps each modInfo entry by field name, so the JSON keys must be
                        // modName and modAccept to fill SpinnerData.
                        JsonArray typeList = jsonObject.get("resultStr").getAsJsonObject().get("modInfo").getAsJsonArray();
                        Gson gson = new Gson();
                        spinnerDatas = gson.fromJson(typeList, new TypeToken<List<SpinnerData>>() {
                        }.getType());
                        int size = spinnerDatas.size();
                        String[] strings = new String[spinnerDatas.size()];
                        // Insertion order follows spinnerDatas, which is what getModleIndex relies
                        // on; two templates with the same modAccept would share one key and shift
                        // every later position by one.
                        modleMap = new LinkedHashMap<>();
                        for (int i = 0; i < size; i++) {
                            SpinnerData sd = spinnerDatas.get(i);
                            strings[i] = sd.getModName();
                            modleMap.put(sd.getModAccept(), sd.getModName());
                        }
                        ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<>(InspectionActivity.this, R.layout.item_spinner_layout, strings);
                        mSpinner.setAdapter(mArrayAdapter);
                        if (!isAddLog) getDetailHttpRequest();
                    }

                    @Override
                    public void onFailure( Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e.getMessage());
                        Timber.e(e);
                    }
                });
    }

    /**
     * Template list in spinner order, replaced each time the template request succeeds.
     */
    private List<SpinnerData> spinnerDatas;
    /**
     * modAccept to modName, in spinner order; built only in the template callback.
     */
    private Map<String, String> modleMap;

    /**
     * Only the log name and the two feedback fields are toggled by setViewStatus; the channel and
     * sign-person fields are left as the layout sets them.
     */
    private void addView() {
        editTexts = new ArrayList<>();
        editTexts.add(mEtLogName);
        editTexts.add(mEtFeedback1);
        editTexts.add(mEtFeedback2);
    }

    /**
     * Also called again by the location button, which re-applies the style and re-registers this
     * activity as the listener so the next fix is reported.
     */
    private void initLocation() {
        AMap aMap = mMapView.getMap();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // A transparent border and fill hide the accuracy circle around the position marker.
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMyLocationChangeListener(this);
    }


    /**
     * A latitude or longitude of exactly 0 is treated as a failed fix; for example a fix at 0.0,
     * 116.4 shows the error dialog and leaves the text views unchanged.
     */
    @Override
    public void onMyLocationChange(Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        if (isGetLocation) {
            dismissWaitDialog();
            if (mLatitude == 0 || mLongitude == 0) {
                showErrorDialog("获取经纬度失败，请检查你的网络或者GPS");
            } else {
                Snackbar.make(mGetLocation, "获取成功", Snackbar.LENGTH_SHORT).show();
                mTvLatitude.setText(String.valueOf(mLatitude));
                mTvLongitude.setText(String.valueOf(mLongitude));
            }
            // Cleared on both success and failure, so later automatic fixes only refresh the
            // stored coordinates.
            isGetLocation = false;
        }
    }

    @Override
    protected Class<InspectionDelegate> getDelegateClass() {
        return InspectionDelegate.class;
    }

    /**
     * The map view has no lifecycle of its own; each of these overrides forwards the matching
     * activity callback to it.
     */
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
    protected void onSaveInstanceState( Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @OnClick({R.id.btn_save, R.id.edit_btn, R.id.btn_getLocation, R.id.btn_delete})
    public void onClick( View view) {
        switch (view.getId()) {
            // Switches a read-only log into edit mode; isAddLog stays false, so save then sends an
            // update.
            case R.id.edit_btn:
                mBtnEdit.setVisibility(View.GONE);
                setViewStatus(true);
                break;
            // The wait dialog stays up until onMyLocationChange handles the next fix.
            case R.id.btn_getLocation:
                showWaitDialog();
                isGetLocation = true;
                initLocation();
                break;
            case R.id.btn_delete:
                showHintDialog();
                break;
            // Only the log name, channel name and both coordinate text views are required; the
            // answers to the template questions may be empty.
            case R.id.btn_save:
                if (checkComplete()) {
                    if (isAddLog) {
                        addDataHttpRequest();
                    } else {
                        updateHttpRequest();
                    }
                } else {
                    Snackbar.make(mBtnSave, "请完善日志信息", Snackbar.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * True when all four fields hold text; the coordinate views get text only from a successful
     * location request or a loaded detail.
     */
    private boolean checkComplete() {
        return !TextUtils.isEmpty(mEtLogName.getText().toString()) &&
                !TextUtils.isEmpty(mEtChannelName.getText().toString()) &&
                !TextUtils.isEmpty(mTvLatitude.getText().toString()) &&
                !TextUtils.isEmpty(mTvLongitude.getText().toString());
    }

    /**
     * Deletes the saved log named by mOprAccept; on RETCODE "0" the Hawk flag is set before the
     * server message is shown, otherwise only the message is shown.
     */
    private void deleteDataHttpRequest() {
        showWaitDialog();
        JsonObject json = new JsonObject();
        JsonObject HEADER = new JsonObject();
        JsonObject BODY = new JsonObject();
        JsonObject ROUTING = new JsonObject();
        ROUTING.addProperty("ROUTE_KEY", "");
        ROUTING.addProperty("ROUTE_VALUE", "");
        HEADER.add("ROUTING", ROUTING);
        BODY.addProperty("regionGroup", UserUtils.getShopTourUser().getRegionId());
        BODY.addProperty("oprAccept", mOprAccept + "*");
        BODY.addProperty("isInnerWeb", false);
        json.add("HEADER", HEADER);
        json.add("BODY", BODY);
        mDataManager.deleteXunFangLog(json.toString())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess( JsonObject jsonObject) {
                        String retMsg = jsonObject.get("RETMSG").getAsString();
                        if (jsonObject.get("RETCODE").getAsString().equals("0")) {
                            Hawk.put(INSPECTION_EDIT_RESULT, true);
                            showErrorDialog(retMsg, true);
                        } else {
                            showErrorDialog(retMsg);
                        }
                    }

                    @Override
                    public void onFailure( Throwable t) {
                        dismissWaitDialog();
                        showErrorDialog(t.getMessage());
                        Timber.e(t);
                    }
                });
    }

    /**
     * Posts a new log built from the form, the selected template and the stored coordinates; an
     * empty currValue means no template was selected, so nothing is sent.
     */
    private void addDataHttpRequest() {
        if (TextUtils.isEmpty(currValue)) {
            showErrorDialog("日志模板获取错误", true);
        } else {
            showWaitDialog();
            JsonObject json = new JsonObject();
            JsonObject HEADER = new JsonObject();
            JsonObject BODY = new JsonObject();
            JsonObject ROUTING = new JsonObject();
            ROUTING.addProperty("ROUTE_KEY", "");
            ROUTING.addProperty("ROUTE_VALUE", "");
            HEADER.add("ROUTING", ROUTING);
            BODY.addProperty("fileNames", "");
            BODY.addProperty("modAccept", currValue);
            BODY.addProperty("remark", "");
            BODY.addProperty("quickResStatus", "0");
            BODY.addProperty("regionGroup", UserUtils.getShopTourUser().getRegionId());
            BODY.addProperty("oprName", mEtLogName.getText().toString());
            BODY.addProperty("questionTemp", getQuestionString());
            BODY.addProperty("visitorId", UserUtils.getShopTourUser().getEmpCode());
            BODY.addProperty("marketNo", group_id);
            BODY.addProperty("createDt", "");
            BODY.addProperty("isInnerWeb", false);
            BODY.addProperty("sysFlag", "");
            BODY.addProperty("loginNo", UserUtils.getShopTourUser().getEmpCode());
            // The coordinates are sent as strings of the stored doubles, for example 31.2304
            // becomes "31.2304".
            BODY.addProperty("latitude", String.valueOf(mLatitude));
            BODY.addProperty("longitude", String.valueOf(mLongitude));
            json.add("HEADER", HEADER);
            json.add("BODY", BODY);
            mDataManager.addXunFangLog(json.toString())
                    .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SubscriberCallBack<JsonObject>() {
                        @Override
                        public void onCompleted() {
                            dismissWaitDialog();
                        }

                        @Override
                        public void onSuccess( JsonObject jsonObject) {
                            String retMsg = jsonObject.get("RETMSG").getAsString();
                            if (jsonObject.get("RETCODE").getAsString().equals("0")) {
                                showErrorDialog(retMsg, true);
                            } else {
                                showErrorDialog(retMsg);
                            }
                        }

                        @Override
                        public void onFailure( Throwable e) {
                            dismissWaitDialog();
                            showErrorDialog(e.getMessage());
                            Timber.e(e);
                        }
                    });
        }
    }

    /**
     * Turns the answers into the server's template string, one "tag,answer,rowTag,type;" item per
     * question. With tags a/x and b/y and answers "ok" and "" a two-item template gives
     * "a,ok,x,0;b,,y,0;". mLabel1 and llShowFeedBack1 must already carry tags from initView, as
     * both are read for every size.
     */
    @NonNull
    private String getQuestionString() {
        String question = "";
        String text1 = mLabel1.getTag().toString();
        String tag1 = llShowFeedBack1.getTag().toString();
        // Two items are written as two text answers; three as the first text answer, then the
        // checkbox as "true" or "false" with type 1, then the stored model item. This order is
        // fixed and does not follow the order of the template's items.
        if (modelSize == 2) {
            String text2 = mLabel2.getTag().toString();
            String tag2 = llShowFeedBack2.getTag().toString();
            question = text1 + "," + mEtFeedback1.getText().toString() + "," + tag1 + "," + "0;" + text2 + "," + mEtFeedback2.getText().toString() + "," + tag2 + "," + "0;";
        } else if (modelSize == 3) {
            String text3 = mCheckBox.getTag().toString();
            String tag3 = llShowCheckBox.getTag().toString();
            question = text1 + "," + mEtFeedback1.getText().toString() + "," + tag1 + "," + "0;" + text3 + "," + mCheckBox.isChecked() + "," + tag3 + "," + "1;" + this.model;
        }
        return question;
    }

    /**
     * Same as the add request plus oprAccept, fileId and toDeleteImageIds, so the server changes
     * the saved log; the status field here is named quickStatus rather than quickResStatus, and
     * sysFlag is not sent.
     */
    private void updateHttpRequest() {
        if (TextUtils.isEmpty(currValue)) {
            showErrorDialog("日志模板获取错误", true);
        } else {
            showWaitDialog();
            JsonObject json = new JsonObject();
            JsonObject HEADER = new JsonObject();
            JsonObject BODY = new JsonObject();
            JsonObject ROUTING = new JsonObject();
            ROUTING.addProperty("ROUTE_KEY", "");
            ROUTING.addProperty("ROUTE_VALUE", "");
            HEADER.add("ROUTING", ROUTING);
            BODY.addProperty("fileNames", "");
            BODY.addProperty("modAccept", currValue);
            BODY.addProperty("remark", "");
            BODY.addProperty("quickStatus", "0");
            BODY.addProperty("regionGroup", UserUtils.getShopTourUser().getRegionId());
            BODY.addProperty("toDeleteImageIds", "");
            BODY.addProperty("fileId", "");
            BODY.addProperty("oprName", mEtLogName.getText().toString());
            BODY.addProperty("questionTemp", getQuestionString());
            BODY.addProperty("visitorId", UserUtils.getShopTourUser().getEmpCode());
            BODY.addProperty("marketNo", group_id);
            BODY.addProperty("createDt", "");
            BODY.addProperty("oprAccept", mOprAccept);
            BODY.addProperty("isInnerWeb", false);
            BODY.addProperty("loginNo", UserUtils.getShopTourUser().getEmpCode());
            BODY.addProperty("latitude", String.valueOf(mLatitude));
            BODY.addProperty("longitude", String.valueOf(mLongitude));
            json.add("HEADER", HEADER);
            json.add("BODY", BODY);
            mDataManager.updateXunFangLog(json.toString())
                    .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SubscriberCallBack<JsonObject>() {
                        @Override
                        public void onCompleted() {
                            dismissWaitDialog();
                        }

                        @Override
                        public void onSuccess( JsonObject jsonObject) {
                            String retMsg = jsonObject.get("RETMSG").getAsString();
                            if (jsonObject.get("RETCODE").getAsString().equals("0")) {
                                Hawk.put(INSPECTION_EDIT_RESULT, true);
                                showErrorDialog(retMsg, true);
                            } else {
                                showErrorDialog(retMsg);
                            }
                        }

                        @Override
                        public void onFailure( Throwable e) {
                            dismissWaitDialog();
                            showErrorDialog(e.getMessage());
                            Timber.e(e);
                        }
                    });
        }
    }

    /**
     * Loads a saved log by mOprAccept, using the user's region, employee code and role. On RETCODE
     * "0" it fills the form, moves the spinner to the saved template and writes the saved answers
     * and coordinates.
     */
    private void getDetailHttpRequest() {
        showWaitDialog();
        JsonObject json = new JsonObject();
        JsonObject HEADER = new JsonObject();
        JsonObject BODY = new JsonObject();
        JsonObject ROUTING = new JsonObject();
        ROUTING.addProperty("ROUTE_KEY", "");
        ROUTING.addProperty("ROUTE_VALUE", "");
        HEADER.add("ROUTING", ROUTING);
        BODY.addProperty("regionGroup", UserUtils.getShopTourUser().getRegionId());
        BODY.addProperty("oprAccept", mOprAccept);
        BODY.addProperty("isInnerWeb", false);
        BODY.addProperty("loginNo", UserUtils.getShopTourUser().getEmpCode());
        BODY.addProperty("roleId", UserUtils.getShopTourUser().getRoleCode());
        json.add("HEADER", HEADER);
        json.add("BODY", BODY);
        mDataManager.detailXunFangLog(json.toString())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess( JsonObject jsonObject) {
                        String retMsg = jsonObject.get("RETMSG").getAsString();
                        if (jsonObject.get("RETCODE").getAsString().equals("0")) {
                            mEtLogName.setText(jsonObject.get("oprName").getAsString());
                            mEtChannelName.setText(jsonObject.get("groupName").getAsString());
                            // The saved log's market replaces the intent's group_id, so an update
                            // sends the stored marketNo.
                            group_id = jsonObject.get("marketNo").getAsString();
                            String modAccept = jsonObject.get("modAccept").getAsString();
                            // Changing the selection lets the spinner listener load that
                            // template's items; in read-only mode initView then keeps the answers
                            // addContent writes.
                            getModleIndex(modAccept);
                            // marketVisitOpr separates answers with '|', which split needs escaped
                            // because it takes a regular expression.
                            String[] arrays = jsonObject.get("marketVisitOpr").getAsString().split("\\|");
                            addContent(arrays);
                            // Only the text views get the saved coordinates; mLatitude and
                            // mLongitude, which an update sends, change only on a location fix.
                            mTvLatitude.setText(jsonObject.get("latitude").getAsString());
                            mTvLongitude.setText(jsonObject.get("longitude").getAsString());
                        } else {
                            showErrorDialog(retMsg);
                        }
                    }

                    @Override
                    public void onFailure( Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e.getMessage());
                        Timber.e(e);
                    }
                });
    }

    /**
     * Id of the saved log from the intent extra "oprAccept"; detail, update and delete all send
     * it.
     */
    private String mOprAccept;

    /**
     * Writes saved answers into the form. Here each item is [1] answer, [2] label text, [3] type,
     * which differs from the template layout in initView. For "q,fine,Shelf,0|r,true,Poster,1" the
     * first row reads "Shelf" with "fine" and the checkbox "Poster" is checked; modelSize becomes
     * 2. Each item needs four fields or info[3] throws.
     */
    private void addContent(String[] arrays) {
        modelSize = arrays.length;
        for (int i = 0; i < modelSize; i++) {
            String[] info = arrays[i].split(",");
            if (info[3].equals("0")) {
                if (i == 0) {
                    mLabel1.setText(info[2]);
                    // The literal text "null" marks an unanswered question and is shown as an
                    // empty field.
                    mEtFeedback1.setText(info[1].equals("null") ? "" : info[1]);
                } else if (i == 1) {
                    mLabel2.setText(info[2]);
                    mEtFeedback2.setText(info[1].equals("null") ? "" : info[1]);
                }
            } else if (info[3].equals("1")) {
                mCheckBox.setText(info[2]);
                // parseBoolean accepts only "true" in any letter case; anything else leaves the
                // box unchecked.
                mCheckBox.setChecked(Boolean.parseBoolean(info[1]));
            }
        }

    }

    private void getModleIndex(String modAccept) {
        int index = 0;
        // modleMap is a LinkedHashMap filled in adapter order, so the number of keys before the
        // match is the spinner position. After a key matches, index stops growing. With no
        // match, the selection is left as it was.
        for (String key : modleMap.keySet()) {
            if (key.equals(modAccept)) {
                mSpinner.setSelection(index);
            } else {
                index++;
            }
        }
    }

    /**
     * Switches the form between editing and read-only. Edit mode hides the edit button, shows the
     * map and hint, and enables the location button, spinner, checkbox and the editTexts fields;
     * read-only mode reverses each of these.
     */
    private void setViewStatus(boolean edit) {
        if (edit) {
            mBtnEdit.setVisibility(View.GONE);
            mGetLocation.setClickable(true);
            mTvHint.setVisibility(View.VISIBLE);
            mShowMap.setVisibility(View.VISIBLE);
            mGetLocation.setClickable(true);
            mSpinner.setEnabled(true);
            mCheckBox.setEnabled(true);
            // Both calls are needed because setFocusable(false) in read-only mode also clears
            // touch-mode focusability, which must be turned back on for taps to focus the field.
            for (EditText editText : editTexts) {
                editText.setFocusableInTouchMode(true);
                editText.setFocusable(true);
            }
        } else {
            mBtnEdit.setVisibility(View.VISIBLE);
            mGetLocation.setClickable(false);
            mTvHint.setVisibility(View.GONE);
            mShowMap.setVisibility(View.GONE);
            mSpinner.setEnabled(false);
            mCheckBox.setEnabled(false);
            for (EditText editText : editTexts) {
                editText.setFocusable(false);
            }
        }
    }

    /**
     * Hides the keyboard, using the root view's window token to name the window.
     */
    private void closeSoftInput() {
        // 隐藏输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.viewDelegate.getRootView().getWindowToken(), 0);
    }

    //-----------------------------------------------------------------------------------
    // 下面是内部类

    private class SpinnerData {
        /**
         * Holds one template from modInfo: modName is the text shown in the spinner and modAccept
         * is the key sent to the server as the template id. Gson fills the fields by name.
         */
        public SpinnerData( String modName,  String modAccept) {
            this.modName = modName;
            this.modAccept = modAccept;
        }

        private String modName;

        String getModName() {
            return modName;
        }

        String getModAccept() {
            return modAccept;
        }

        public void setModName(String modName) {
            this.modName = modName;
        }

        public void setModAccept(String modAccept) {
            this.modAccept = modAccept;
        }

        private String modAccept;
    }

    /**
     * Asks for confirmation before deleting the saved log. The dialog cannot be dismissed by back
     * or an outside tap; the confirm label is on the negative button and starts the delete
     * request, while cancel sits on the neutral button and only closes the dialog.
     */
    public void showHintDialog() {
        //创建弹出框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        if (dialog.isShowing()) {
            return;
        }
        builder.setTitle(getString(R.string.hint_user));
        builder.setMessage("将会删除该条巡访日志，是否继续？");
        builder.setCancelable(false);
        builder.setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteDataHttpRequest();
            }
        });
        builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
