/*
 * Records a visit to a customer group. The user finds the group by number or name, picks it from a
 * popup list, gets the current address from an AMap location fix, marks chief status and who was
 * met, and submits it all to the backend. initView, run from bindEvenListener, must assign
 * mMapView before onViewCreated forwards the map lifecycle to it. The search path runs
 * runHttpSearch, then parseSearchResult, then showPopupWindow, then onItemClick, which fills
 * groupCode and groupName. onLocationChanged fills addressStr, latitude and longitude. The submit
 * button checks these shared fields and, when all are set, calls onSubmit, which sends them in one
 * request.
 */
package com.elnevel.sell.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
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
import com.amap.api.maps.model.MyLocationStyle;
import com.baidu.mobstat.StatService;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.Group;
import com.elnevel.sell.data.model.Response;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFragment;
import com.elnevel.sell.ui.adapter.PopuWindowAdapter;
import com.elnevel.sell.ui.delegate.VisitDelegate;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.UserUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * 集团拜访
 */
@SuppressLint("SimpleDateFormat")
public class VisitFragment extends BaseFragment<VisitDelegate> implements View.OnClickListener, AdapterView.OnItemClickListener, AMapLocationListener {


    /**
     * CHIEF and UNCHIEF are the two values sent as the "chief" parameter, chosen by the radio
     * group in initView.
     */
    public static final String CHIEF = "chief";
    public static final String UNCHIEF = "unchief";
    public DataManager mDataManager;
    private CheckBox mMatterLeadership;
    private CheckBox mMatterContact;
    private CheckBox mLeadershipContact;
    private CheckBox mInformationContact;
    private PopupWindow mPopupWindow;

    private EditText mSearchAuto;
    private TextView mGroupName;
    private TextView mGroupCode;

    /**
     * groupCode and groupName are set only by onItemClick, so submit is refused until a search
     * result has been picked.
     */
    private String groupCode = null;
    private String groupName = null;
    /**
     * time is filled once by initValue when the view is bound, not when the user submits.
     */
    private String time = null;
    /**
     * addressStr is set only by a successful location fix, and submit is refused while it is
     * empty.
     */
    private String addressStr = null;
    private TextView mAddressStr;

    /**
     * An empty value means no radio button has been picked yet, and the submit check treats that
     * as missing.
     */
    private String isChiefDelegate = "";

    /**
     * initValue replaces this default with the logged-in employee code.
     */
    private String jobnumber = "10012";
    /**
     * latitude and longitude stay 0.0 until a fix succeeds, and they are written in the same step
     * as addressStr.
     */
    private double latitude;
    private double longitude;

    private MapView mMapView = null;
    private MyLocationStyle myLocationStyle;
    private AMap aMap;
    private AMapLocationClient mLocationClient = null;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView keeps its own state, so the bundle must be passed on to it as well as to the
        // fragment.
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDataManager = new DataManager();
        // mMapView comes from initView, so this needs bindEvenListener to have run already. The
        // MapView's onResume, onPause, onDestroy and onSaveInstanceState are passed on in the
        // matching fragment callbacks.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        // The application context is used so the location client does not hold on to the activity.
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        mLocationClient.setLocationListener(this);

        //设置定位蓝点
        aMap = mMapView.getMap();

        // Turning on the my-location layer draws the blue dot at the device position on the map.
        aMap.setMyLocationEnabled(true);// true表示开启定位

        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        locationOption.setNeedAddress(true);  //设置是否返回地址信息
        // With one-shot mode, each startLocation call gives a single fix; the request_location
        // button calls startLocation again to get a fresh one.
        locationOption.setOnceLocation(true); //设置是否只定位一次
        locationOption.setMockEnable(false);  //不允许模拟位置
        locationOption.setInterval(6000);     //设置定位间隔,单位毫秒
        mLocationClient.setLocationOption(locationOption);
        // The result arrives later in onLocationChanged, which this fragment registered as the
        // listener above.
        mLocationClient.startLocation();
    }

    /**
     * The key is treated as a group number if it is all digits and as a group name otherwise; the
     * other field is sent blank. For key "12345" and staff code E1, passUrl becomes
     * "grpNo=12345&grpName=&serviceNo=E1&pageStart=0&pageLimit=30", so only the first 30 matches
     * come back.
     */
    protected void runHttpSearch(String key) {
        showWaitDialog();
        JsonObject requestData = new JsonObject();
        String grpNo = "";
        String grpName = "";
        String serviceNo = UserUtils.getCmccParam().getEmpCode();
        requestData.addProperty("token", Hawk.get(UserUtils.DZG_TOKEN, ""));
        requestData.addProperty("staffNo", serviceNo);
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isDigitsOnly(key)) {
            grpNo = key;
        } else {
            grpName = key;
        }
        sb.append("grpNo=").append(grpNo).append("&");
        sb.append("grpName=").append(grpName).append("&");
        sb.append("serviceNo=").append(serviceNo).append("&");
        sb.append("pageStart=").append("0").append("&");
        sb.append("pageLimit=").append("30");
        requestData.addProperty("passUrl", sb.toString());

        // bindUntilEvent(DESTROY) stops the callback once the fragment is destroyed, so
        // parseSearchResult never touches a torn-down view.
        mDataManager.queryGrouInfo(requestData.toString()).compose(this.<JsonObject>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        parseSearchResult(jsonObject);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Timber.e(t);
                    }
                });
    }

    /**
     * Each search's results replace the contents of this list. The popup adapter is built over this
     * same list and onItemClick indexes into it by position, so both must keep sharing this one
     * instance.
     */
    List<Group> mSearchs = new ArrayList<>();

    protected void parseSearchResult(JsonObject json) {
        // The list is cleared first so rows from an earlier search never show up in this popup or
        // get picked by position.
        mSearchs.clear();
        if (json.get("rtnCode").getAsString().equals("1000")) {
            JsonElement groupInfos = json.getAsJsonObject("return").get("groupInfoList");
            boolean isJsonObj = groupInfos.isJsonObject();
            boolean isJsonNull = groupInfos.isJsonNull();

            if (!isJsonNull) {
                Gson gson = new Gson();
                if (isJsonObj) {
                    JsonObject groupJson = groupInfos.getAsJsonObject();
                    if ((groupJson.has("@nil") && TextUtils.equals(groupJson.get("@nil").getAsString(), "true"))
                            || (groupJson.has("empty") && groupJson.get("empty").getAsBoolean())) {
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
            // On any other code, the server's rtnMsg is shown as it stands.
            showToast(json.get("rtnMsg").getAsString());
        }
        // The popup opens even after an error or an empty result, then with no rows.
        hideInput();
        showPopupWindow(mSearchs);
    }


    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        // The views must be looked up before initValue runs and before onViewCreated uses
        // mMapView.
        super.bindEvenListener(savedInstanceState);
        initView();
        initValue();
    }

    // 初始化控件
    private void initView() {
        mMapView = viewDelegate.get(R.id.amap_view);

        Button searchBtn = viewDelegate.get(R.id.search_btn);
        searchBtn.setOnClickListener(this);

        mAddressStr = viewDelegate.get(R.id.address_str);
        Button requestLocation = viewDelegate.get(R.id.request_location);
        requestLocation.setOnClickListener(this);

        mSearchAuto = viewDelegate.get(R.id.edit_search);
        mGroupName = viewDelegate.get(R.id.group_name);
        mGroupCode = viewDelegate.get(R.id.group_code);

        Button submitBtn = viewDelegate.get(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        //是否为首席代表
        RadioGroup rg_firstdelegate = viewDelegate.get(R.id.rg_firstdelegate);
        // Any other checked id leaves isChiefDelegate unchanged, so it stays "" until one of the
        // two buttons is picked.
        rg_firstdelegate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.contact_yes:
                        isChiefDelegate = CHIEF;
                        break;
                    case R.id.contact_no:
                        isChiefDelegate = UNCHIEF;
                        break;
                    default:
                        break;
                }
            }
        });

        mMatterLeadership = viewDelegate.get(R.id.matter_leadership);
        mMatterContact = viewDelegate.get(R.id.matter_contact);
        mInformationContact = viewDelegate.get(R.id.information_contact);
        mLeadershipContact = viewDelegate.get(R.id.leadership_contact);
    }

    private void initValue() {
        // The pattern gives a local time string such as year-month-day followed by 24-hour
        // hours:minutes:seconds, sent as visit_time.
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        time = ft.format(c.getTime());

        // The same employee code is also sent as staffNo and serviceNo by runHttpSearch.
        jobnumber = UserUtils.getCmccParam().getEmpCode();
    }

    protected void showPopupWindow(List<Group> searchs) {
        ListView searchView = null;
        // The window is built only on the first call. Later calls reuse it with a new adapter over
        // the list, and searchView stays null, so the item listener is attached only once.
        if (mPopupWindow == null) {
            View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.view_popuwindow, null);
            searchView = (ListView) view.findViewById(R.id.lv_basic_search);
            PopuWindowAdapter searchAdapter = new PopuWindowAdapter(searchs);
            searchView.setAdapter(searchAdapter);
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            ((ListView) mPopupWindow.getContentView().findViewById(R.id.lv_basic_search))
                    .setAdapter(new PopuWindowAdapter(searchs));
        }
        // Being focusable and outside-touchable, with a background drawable set, lets a tap
        // outside the popup close it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The list drops down under the search box each time a search finishes.
        mPopupWindow.showAsDropDown(mSearchAuto);
        // searchView is non-null only on the call that built the window, so the item listener is
        // attached just that once and stays with the ListView.
        if (searchView != null)
            searchView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                // The text is trimmed, so a key made only of spaces is refused like an empty one.
                String keyword = mSearchAuto.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(getActivity(), "请输入搜索关键字", Toast.LENGTH_LONG).show();
                    return;
                }
                runHttpSearch(keyword);
                break;
            case R.id.request_location:
                // The button asks for a new one-shot fix. It is ignored if the location client was
                // never created.
                if (mLocationClient != null) {
                    mLocationClient.startLocation();
                }
                break;
            case R.id.submit_btn:
                // The checks run in a fixed order: chief choice, then a picked group, then a visit
                // time, then a located address, then at least one attendee box. Only the first
                // failing check shows its toast, and onSubmit runs only when all pass.
                if (!DzgUtils.isNotNullOrEmpty(isChiefDelegate)) {
                    Toast.makeText(getActivity(), "请选择是否为首席代表", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!TextUtils.isEmpty(groupCode) && !TextUtils.isEmpty(groupName)) {
                    boolean isGroup = (!TextUtils.isEmpty(groupCode) && !TextUtils.isEmpty(groupName));
                    if (isGroup) {
                        if (TextUtils.isEmpty(time)) {
                            Toast.makeText(getActivity(), "请选择拜访时间", Toast.LENGTH_LONG).show();
                        } else if (TextUtils.isEmpty(addressStr)) {
                            Toast.makeText(getActivity(),"未定位或失败，请重新定位",Toast.LENGTH_LONG).show();
                        }else if (!mMatterLeadership.isChecked() && !mMatterContact.isChecked() && !mLeadershipContact.isChecked() && !mInformationContact.isChecked()) {
                            Toast.makeText(getActivity(), "拜访人员至少需选择一项", Toast.LENGTH_LONG).show();
                        } else {
                            onSubmit();
                        }
                    } else {
                        Toast.makeText(getActivity(), "请输入集团编码或集团名称", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "请输入集团编码或集团名称", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Each attendee checkbox is sent as 1 if checked and 0 if not. The coordinates go as doubles
     * and the remaining fields as strings.
     */
    private void onSubmit() {
        showWaitDialog();
        //拜访提交
        Map<String, Object> params = new ArrayMap<>();
        params.put("group_number", groupCode);
        params.put("group_name", groupName);
        params.put("job_number", jobnumber);
        params.put("visit_time", time);
        params.put("location", addressStr);
        params.put("chief", isChiefDelegate);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("matter_leader", mMatterLeadership.isChecked() ? 1 : 0);
        params.put("matter_contact", mMatterContact.isChecked() ? 1 : 0);
        params.put("common_leader", mLeadershipContact.isChecked() ? 1 : 0);
        params.put("info_contact", mInformationContact.isChecked() ? 1 : 0);

        // As with the search, the request is dropped if the fragment is destroyed before it
        // answers.
        mDataManager.saveVisit(params).compose(this.<Response>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SubscriberCallBack<Response>() {
                    @Override
                    public void onSuccess(final Response response) {
                        // The result dialog cannot be cancelled, so the user must press confirm.
                        // The activity closes only after a successful save; after a failure, the
                        // form stays filled so the user can submit again.
                        dismissWaitDialog();
                        String msg = "提交失败";
                        if (response.isSuccess()) {
                            msg = "提交成功";
                        }
                        new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(msg)
                                .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        //成功后关闭页面
                                        if (response.isSuccess()) {
                                            getActivity().supportFinishAfterTransition();
                                        }
                                    }
                                }).show();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A network or parse error only shows a toast, leaving the form as it was
                        // for another try.
                        dismissWaitDialog();
                        showToast("提交失败");
                        Timber.e(t);
                    }

                    // Nothing is needed here because onSuccess and onFailure each dismiss the wait
                    // dialog themselves.
                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position lines up with mSearchs because the popup's adapter was built over that same
        // list.
        mPopupWindow.dismiss();
        Group item = mSearchs.get(position);
        // A null entry is skipped, leaving any earlier pick in place.
        if (item != null) {
            groupCode = item.getGrpId();
            groupName = item.getGrpName();

            mGroupCode.setText(groupCode);
            mGroupName.setText(groupName);
        }
    }

    /**
     * The keyboard is closed through the search box's window token so it does not cover the popup
     * that opens next.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchAuto.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the MapView and the location client are released here, after the fragment's own
        // teardown.
        mMapView.onDestroy();
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    protected Class<VisitDelegate> getDelegateClass() {
        return VisitDelegate.class;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page statistics are paused and resumed together with the map so both follow the
        // fragment's visible period.
        StatService.onPause(getActivity());
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(getActivity());
        // The null check allows for callbacks that arrive before initView has run.
        if (mMapView != null)
            mMapView.onResume();
    }

    // 高德定位监听
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 means the fix succeeded. Any other code is only logged, so addressStr
        // keeps its earlier value and submit stays blocked if there was never a fix.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                addressStr = aMapLocation.getAddress();

                // The label update is posted to the UI thread so the view is only touched there,
                // whatever thread delivers the callback.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAddressStr.setText(addressStr);
                    }
                });

                // The map camera is centred on the fix at zoom level 19, close enough to show
                // nearby streets.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 19));

            } else {
                //定位失败输出一条log
                String errText = "failed to locate," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Timber.e(errText);
            }
        }
    }
}
