/*
 * Shows a map around the device's location, loads nearby channel points from a backend, and lets
 * the user open details for a point, navigate to it, start an inspection there or sign in at it.
 * bindEvenListener schedules initLocation, which turns on location updates, and each fix reaches
 * onMyLocationChange. When no sign-in is pending, that callback centres the map and calls
 * searchHttpRequest, which adds markers through addChannelPoint. When a sign-in is pending, it
 * checks the distance to the clicked marker and calls signHttpRequest. A marker click fetches the
 * point's address and then shows the info window built by getInfoWindow and render, whose buttons
 * are handled in onClick. The flags isLocation and isClickMark stop onCameraChangeFinish from
 * re-searching after the activity's own camera moves.
 */
package com.elnevel.sell.ui.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.elnevel.sell.ui.modules.zxing.ScannerActivity;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.User;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.ShopInspectionDelegate;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.JumpUtils;
import com.elnevel.sell.util.UserUtils;
import com.elnevel.sell.util.WeakHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.android.IntentIntegrator;
import com.google.zxing.android.IntentResult;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The activity registers itself as the map's listener for marker clicks, info windows, touches,
 * location fixes, camera changes and map loading, so all of these callbacks arrive in this class.
 */
public class ShopInspectionActivity extends BaseFrameActivity<ShopInspectionDelegate> implements
        AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, View.OnClickListener, AMap.OnMapTouchListener,
        AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener {
    @BindView(R.id.id_drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.id_mapView)
    MapView mMapView;
    @BindView(R.id.tv_inspection_record)
    AppCompatTextView mTvInspectionRecord;
    @BindView(R.id.tv_sign_record)
    AppCompatTextView mTvSignRecord;
    @BindView(R.id.tv_collection)
    AppCompatTextView mTvCollection;
    /**
     * Obtained from mMapView the first time initLocation runs, and null before then.
     */
    private AMap aMap;
    /**
     * Set by each location fix and also by the camera-idle re-search, so after the user pans these
     * hold the map centre rather than the device position, until the next fix.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Address from the latest marker lookup, shown in the info window and used as the label in the
     * navigation URI; null when the lookup returned no address.
     */
    private String group_address;
    /**
     * GROUP_ID parsed from the clicked marker's title, sent by the sign request and passed to the
     * inspection screen.
     */
    private String group_id;
    /**
     * True while a location-driven search is pending; onCameraChangeFinish ignores camera moves
     * while it is set.
     */
    private boolean isLocation;
    /**
     * Last clicked marker; judgeDistance, onStartNavigation and the detail button all read it.
     */
    private Marker marker;
    private DataManager mDataManager;
    /**
     * Set by the sign button so that the next location fix runs the distance check and sign
     * request instead of re-centring; that fix resets it.
     */
    private boolean isSign = false;
    /**
     * GROUP_NAME from the most recently rendered info window, passed to the inspection screen.
     */
    private String channelName;
    /**
     * Entry chosen from the stored list by mPosition; its employee code is sent as the login
     * number in the search and sign requests.
     */
    private User.TourShopBean.TourShopUserListBean.TourShopUserBean mTourShopUser;
    /**
     * Detail button of the latest rendered info window; its tag holds the marker's snippet type,
     * which onClick reads.
     */
    private Button mbtnDetail;
    /**
     * Index into the stored user list, taken from the intent extra with -1 as the default.
     */
    private int mPosition = -1;
    /**
     * Used only to delay the camera-idle check by 3 seconds.
     */
    WeakHandler handler = new WeakHandler();

    @BindView(R.id.capture_btn)
    LinearLayout mCaptureBtn;


    @Override
    protected Class<ShopInspectionDelegate> getDelegateClass() {
        return ShopInspectionDelegate.class;
    }

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        // Views are bound against the delegate's root view, because the layout belongs to the
        // delegate.
        ButterKnife.bind(this, viewDelegate.getRootView());
        mDataManager = new DataManager(true);
        // The MapView has to receive onCreate with the saved state; the lifecycle overrides below
        // forward the remaining lifecycle events.
        mMapView.onCreate(savedInstanceState);
        mPosition = getIntent().getExtras().getInt("TOUR_SHOP_ITEM_POSITION", -1);
        isLocation = true;
        // Map setup is posted 50 ms later on the map view, so the wait dialog and location setup
        // happen after this method returns.
        mMapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                initLocation();
            }
        }, 50);
    }

    /**
     * Called on start, by the location button and by the sign button. Turning on my-location leads
     * to onMyLocationChange, which continues the flow; the wait dialog shown here is dismissed
     * either there or by the request callbacks.
     */
    private void initLocation() {
        showWaitDialog();
        ArrayList<User.TourShopBean.TourShopUserListBean.TourShopUserBean> shopTourUsers;
        // Reads the stored list under SHOP_TOUR_USERS, then saves the chosen entry under
        // DZG_TOUR_USER_DATA so other screens can read it.
        shopTourUsers = Hawk.get("SHOP_TOUR_USERS", null);
        mTourShopUser = shopTourUsers.get(mPosition);
        Hawk.put(UserUtils.DZG_TOUR_USER_DATA, mTourShopUser);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.setOnMapLoadedListener(this);
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.strokeColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的填充颜色的方法。
        // Only the sign-in path passes location type 0; every other call, including the first one,
        // passes 1.
        if (isSign) {
            myLocationStyle.myLocationType(0);
        } else {
            myLocationStyle.myLocationType(1);
        }
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置。
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setOnMapTouchListener(this);//高德地图触摸事件监听。
        // Each fix goes to onMyLocationChange, where isSign decides between signing in and
        // re-centring with a reload of the points.
        aMap.setOnMyLocationChangeListener(this);//定位监听函数。
        aMap.setOnCameraChangeListener(this);//地图变化监听。
    }

    // 在地图上加点的方法，按类型使用gps_yidong、gps_dianxin、gps_liantong小图标
    private void addChannelPoint(JsonObject object, String type) {
        MarkerOptions markerOptions = new MarkerOptions();
        // LATITUDE and LONGITUDE arrive as strings and are parsed with Double.valueOf, so both
        // must be present and numeric.
        LatLng latLng = new LatLng(
                Double.valueOf(object.get("LATITUDE").getAsString()),
                Double.valueOf(object.get("LONGITUDE").getAsString())
        );
        markerOptions.position(latLng);
        // Any type other than yd, dx or lt leaves the default marker icon; this class only ever
        // passes "yd".
        switch (type) {
            case "yd":
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.gps_yidong)));
                break;
            case "dx":
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.gps_dianxin)));
                break;
            case "lt":
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.gps_liantong)));
                break;
        }
        // The whole JSON object is stored as the title and the type as the snippet; render,
        // getAddressHttpRequest and onStartNavigation later parse GROUP_NAME, GROUP_ID, LATITUDE
        // and LONGITUDE back out of the title.
        markerOptions.title(object.toString()).snippet(type);
        // The adapter and the click listener are registered again for each marker, each time with
        // this activity.
        aMap.setInfoWindowAdapter(this);// 当点击标记点时弹出对话框的适配器。
        aMap.addMarker(markerOptions);
        aMap.setOnMarkerClickListener(this);//点击渠道点图标事件监听。
    }

    @Override
    public void onBackPressed() {
        // Back closes an open end drawer first and only leaves the screen when no drawer is open.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.ib_open_drawer, R.id.btn_search, R.id.btn_location, R.id.ll_showChannel,
            R.id.iv_channel_percent, R.id.tv_search, R.id.iv_my_channel,
            R.id.iv_competitor, R.id.tv_inspection_record, R.id.tv_sign_record, R.id.tv_collection,
            R.id.capture_btn})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.capture_btn:
                //Capture
                IntentIntegrator integrator = new IntentIntegrator(this);
                integrator.setCaptureActivity(ScannerActivity.class).initiateScan();
                break;
            case R.id.tv_search:
            case R.id.btn_search: {
                Intent searchIntent = new Intent(this, ChannelSearchActivity.class);
                startActivity(searchIntent);
                break;
            }
            case R.id.ib_open_drawer:
                mDrawerLayout.openDrawer(Gravity.END);
                break;
            case R.id.btn_location:
                // Setting isLocation keeps the camera moves that follow the new fix from
                // triggering the idle re-search.
                isLocation = true;
                initLocation();
                break;
            case R.id.iv_channel_percent: {
                Intent percentIntent = new Intent(this, ChannelPercentActivity.class);
                startActivity(percentIntent);
                break;
            }
            case R.id.iv_competitor:
                JumpUtils.openActivity(mMapView, CompetitorActivity.class);
                break;
            case R.id.iv_my_channel: {
                Intent channelIntent = new Intent(this, MyChannelActivity.class);
                startActivity(channelIntent);
                break;
            }
            case R.id.ll_showChannel:
                showErrorDialog("此功能暂不开放");
                break;
            case R.id.tv_inspection_record:
                JumpUtils.openActivity(mTvInspectionRecord, InspectionRecordActivity.class);
                break;
            case R.id.tv_sign_record:
                JumpUtils.openActivity(mTvSignRecord, SignRecordActivity.class);
                break;
            case R.id.tv_collection:
                JumpUtils.openActivity(mTvCollection, MyCollectionsActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Capture
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (intentResult != null) {
            String result = intentResult.getContents();
            // Non-empty scan content is opened in the web activity; empty or null content is
            // treated as a cancelled scan.
            if (DzgUtils.isNotNullOrEmpty(result)) {
                JumpUtils.openWebActivity(mCaptureBtn, intentResult.getContents());
            } else {
                showToast("Cancelled");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map must be destroyed together with the activity; the pause, resume and save
        // overrides forward their events the same way.
        mMapView.onDestroy();//在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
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
     * Set on a marker click so that the camera animation to the marker does not trigger a
     * re-search; the next onCameraChangeFinish clears it.
     */
    private boolean isClickMark;//判断是否是点击marker地址

    @Override
    public boolean onMarkerClick(Marker marker) {
        this.marker = marker;
        getAddressHttpRequest();
        // The flag is set before animateCamera so that the animation's finish callback already
        // sees it.
        isClickMark = true;
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude)));
        // Returning true consumes the click, so the info window is not shown at once; it opens
        // only after the address lookup succeeds.
        return true;
    }

    /**
     * If GROUP_ID cannot be parsed from the title, the error is logged and no dialog or request
     * follows.
     */
    private void getAddressHttpRequest() {
        try {
            group_id = new JSONObject(marker.getTitle()).getString("GROUP_ID");
        } catch (JSONException e) {
            Timber.e(e);
            return;
        }
        showWaitDialog();
        // Request envelope: HEADER.ROUTING with empty key and value, plus a BODY; the sign and
        // search requests use the same shape.
        JsonObject json = new JsonObject();
        JsonObject header = new JsonObject();
        JsonObject routing = new JsonObject();
        JsonObject body = new JsonObject();
        routing.addProperty("ROUTE_KEY", "");
        routing.addProperty("ROUTE_VALUE", "");
        header.add("ROUTING", routing);
        body.addProperty("groupId", group_id);
        body.addProperty("boss", "");
        json.add("HEADER", header);
        json.add("BODY", body);
        mDataManager.mobInfoByGroupId(json.toString()).compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // Only the first element's GROUP_ADDRESS is used. For example,
                        // [{"GROUP_ADDRESS":"A"}] sets "A" and opens the window; an empty array
                        // shows nothing and no toast.
                        JsonArray resultStr = jsonObject.get("resultStr").getAsJsonArray();
                        if (resultStr != null && resultStr.size() > 0) {
                            JsonElement address = resultStr.get(0).getAsJsonObject()
                                    .get("GROUP_ADDRESS");
                            // A missing or JSON-null address becomes null, which leads to the
                            // error toast instead of the window.
                            group_address = address == null || address.isJsonNull() ? null : address.getAsString();
                            if (group_address != null) {
                                // showInfoWindow leads to getInfoWindow, which reads
                                // group_address, so the address is assigned first.
                                ShopInspectionActivity.this.marker.showInfoWindow();
                            } else {
                                Toast.makeText(ShopInspectionActivity.this, "获取信息错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // On failure the dialog is dismissed and no message is shown.
                        dismissWaitDialog();
                    }
                });
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // getInfoContents returns null, so the whole window comes from this inflated layout.
        View infoWindow = LayoutInflater.from(this).inflate(R.layout.point_info_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * If the title cannot be parsed, the texts keep their layout defaults and the tag is not set,
     * but the listeners are still attached.
     */
    private void render(Marker marker, View view) {
        TextView mtvPointInfo = view.findViewById(R.id.tv_point_info);
        TextView mtvPointAddress = view.findViewById(R.id.tv_point_address);
        Button mbtnSign = view.findViewById(R.id.btn_sign);
        // Stored in a field so that onClick reads the tag of the window that was rendered last.
        mbtnDetail = view.findViewById(R.id.btn_detail);
        Button mbtnTour = view.findViewById(R.id.btn_tour);
        // 解析marker显示的信息
        String title = marker.getTitle();
        String type = marker.getSnippet();
        try {
            JSONObject object = new JSONObject(title);
            channelName = object.getString("GROUP_NAME");
            mtvPointInfo.setText(channelName);
            mtvPointAddress.setText(group_address);
            mbtnDetail.setTag(type);
        } catch (JSONException e) {
            Timber.e(e);
        }
        mtvPointAddress.setOnClickListener(this);
        mbtnSign.setOnClickListener(this);
        mbtnDetail.setOnClickListener(this);
        mbtnTour.setOnClickListener(this);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_point_address:
                try {
                    // Any exception from onStartNavigation, such as bad JSON or coordinates, shows
                    // the install hint dialog.
                    onStartNavigation();
                } catch (Exception e) {
                    showHintDialog("你的手机中未安装可用的导航软件，请下载安装后再试。\n[建议安装高德地图已确保更好的兼容性]");
                    Timber.e(e);
                }
                break;
            case R.id.btn_sign:
                // The next location fix then compares the device position with the clicked marker
                // before signing in.
                isSign = true;
                isLocation = true;
                initLocation();
                break;
            case R.id.btn_detail:
                //弹出该渠道的营业历史状况
                if (marker != null) {
                    marker.hideInfoWindow();
                }
                // The tag is the marker's snippet type. For "yd", the stored user's showReport
                // flag chooses between indicators and store details; any other type opens
                // competitor management. Each screen gets the full JSON title as its toolbar
                // title.
                String tag = mbtnDetail.getTag().toString();
                Bundle bundle = new Bundle();
                bundle.putString(ChannelIndicatorsActivity.TOOLBAR_TITLE,
                        marker.getTitle());
                if (tag.equals("yd")) {
                    User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
                    if (user.getTourShop().isShowReport()) {
                        JumpUtils.openActivity(mbtnDetail, ChannelIndicatorsActivity.class, bundle);
                    } else {
                        JumpUtils.openActivity(mbtnDetail, StoreDetailsActivity.class, bundle);
                    }
                } else {
                    JumpUtils.openActivity(mbtnDetail, CompetitorManageActivity.class, bundle);
                }
                break;
            case R.id.btn_tour:
                Intent intent = new Intent(ShopInspectionActivity.this, InspectionActivity.class);
                // Opens the inspection screen as editable, using the group id and name from the
                // last clicked and rendered marker.
                intent.putExtra("editable", true);
                intent.putExtra("group_id", group_id);
                intent.putExtra("channel_name", channelName);
                startActivity(intent);
                break;
        }
    }


    /**
     * Uses the latest fix and group_id; regisTime is sent empty. RETCODE "0" shows the returned
     * RETMSG, any other code shows the sign_fail string, and a failure shows the exception
     * message.
     */
    private void signHttpRequest() {
        JsonObject json = new JsonObject();
        JsonObject header = new JsonObject();
        JsonObject routing = new JsonObject();
        JsonObject body = new JsonObject();
        routing.addProperty("ROUTE_KEY", "");
        routing.addProperty("ROUTE_VALUE", "");
        header.add("ROUTING", routing);
        body.addProperty("longinNo", mTourShopUser.getEmpCode());//登录用户工号
        // The phone number is read from Hawk under DZG_NIKE_NAME.
        body.addProperty("phoneNo", Hawk.get(UserUtils.DZG_NIKE_NAME).toString());//工作手机号，即：登录用户本人手机号
        body.addProperty("groupId", group_id);//团体ID
        body.addProperty("regisTime", "");//签到时间
        body.addProperty("longitude", "" + mLongitude);//当前经度
        body.addProperty("latitude", "" + mLatitude);//当前纬度
        json.add("HEADER", header);
        json.add("BODY", body);
        mDataManager.mobRegiste(json.toString()).compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        dismissWaitDialog();
                        String retcode = jsonObject.get("RETCODE").getAsString();
                        String retmsg = jsonObject.get("RETMSG").getAsString();
                        if (retcode.equals("0")) {
                            ShopInspectionActivity.this.showErrorDialog(retmsg);
                        } else {
                            ShopInspectionActivity.this.showErrorDialog(getString(R.string.sign_fail));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                        ShopInspectionActivity.this.showErrorDialog(t.getMessage());
                    }
                });
    }

    /**
     * Any press on the map hides the open info window.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        // 弹出marker后点击地图其他地方时隐藏marker的window
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (marker != null) {
                marker.hideInfoWindow();
            }
        }
    }

    /*
     * 定位成功后回调函数
     * */
    @Override
    public void onMyLocationChange(Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        // isSign is used up by the first fix, so the fixes after it take the normal re-centre
        // path.
        if (isSign) {
            isSign = false;
            // For example, 30 m from the marker sends the sign request, while 50 m or more shows
            // the out-of-range error and dismisses the dialog.
            if (judgeDistance()) {
                signHttpRequest();
            } else {
                dismissWaitDialog();
                showErrorDialog("没在签到范围以内，签到失败。");
            }
        } else {
            // Each fix with no sign-in pending centres the map, zooms to 15, removes all markers
            // and reloads the points around the fix.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(
                    mLatitude, mLongitude)));//设置指定的经纬度为地图中心点。
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));//设置地图的缩放比例。
            aMap.clear();
            searchHttpRequest();
        }
    }

    /*
     * 查询该位置周围渠道点
     * */
    private void searchHttpRequest() {
        // Sends the current coordinates and the employee code, with isTude set to "true" and empty
        // paging and grade fields.
        JsonObject json = new JsonObject();
        JsonObject header = new JsonObject();
        JsonObject routing = new JsonObject();
        JsonObject body = new JsonObject();
        routing.addProperty("ROUTE_KEY", "");
        routing.addProperty("ROUTE_VALUE", "");
        header.add("ROUTING", routing);
        body.addProperty("longiTude", String.valueOf(mLongitude));
        body.addProperty("loginNo", mTourShopUser.getEmpCode());
        body.addProperty("isTude", "true");
        body.addProperty("mobGrade", "");
        body.addProperty("latiTude", String.valueOf(mLatitude));
        body.addProperty("startNum", "");
        body.addProperty("endNum", "");
        json.add("HEADER", header);
        json.add("BODY", body);
        mDataManager.mobsByTude(json.toString()).compose(this.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonElement>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                        // Completion and failure both clear isLocation, which allows the
                        // camera-idle re-search again.
                        isLocation = false;
                    }

                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        // Needs a non-null element whose resultStr is an array; each entry becomes
                        // a "yd" marker. Any other response shows the raw JSON in a dialog.
                        if (!jsonElement.isJsonNull() && jsonElement.getAsJsonObject().get("resultStr").isJsonArray()) {
                            JsonArray resultStr = jsonElement.getAsJsonObject().get("resultStr").getAsJsonArray();
                            for (int i = 0; i < resultStr.size(); i++) {
                                addChannelPoint(resultStr.get(i).getAsJsonObject(), "yd");
                            }
                        } else {
                            ShopInspectionActivity.this.showErrorDialog("数据获取异常，请联系管理员\n" + jsonElement.toString(), true);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        isLocation = false;
                        dismissWaitDialog();
                    }
                });
    }

    /*
     * 判断要签到的位置与当前位置差距50米以内才能签到成功。。。。
     * */
    private boolean judgeDistance() {
        // This local LatLng named mPosition hides the int field with the same name.
        LatLng mPosition = new LatLng(mLatitude, mLongitude);
        LatLng markPosition = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
        // Straight-line distance in metres; sign-in needs strictly less than 50.
        float distance = AMapUtils.calculateLineDistance(mPosition, markPosition);
        return distance < 50;
    }

    /*
     * 以marker的经纬度为目标打开地图应用
     * */
    private void onStartNavigation() throws JSONException {
		/*
		 * marker的title是一段json格式的值，包含GROUP_NAME、GROUP_ID、LONGITUDE、LATITUDE
		 */
        String title = marker.getTitle();
        JSONObject jsonObject = new JSONObject(title);
        double lat = Double.parseDouble(jsonObject.getString("LATITUDE"));
        double lon = Double.parseDouble(jsonObject.getString("LONGITUDE"));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String CoordinateEncryptionWay_Autonavi = "geo:0,0";
        String Destination = "?q=" + lat + ","
                + lon + "(" + group_address + ")";
        String data = CoordinateEncryptionWay_Autonavi + Destination;
        Uri uri = Uri.parse(data.trim());

        intent.setData(uri);
        // When no app can handle the URI, only a toast is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            showToast("解析数据失败，请稍后再试！");
        }
    }

    /*
     * 提示用户去安装高德地图客户端
     * */
    public void showHintDialog(@NonNull CharSequence message) {
        // The negative button opens a web page through ACTION_VIEW, and the neutral button closes
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        if (!dialog.isShowing()) {
            builder.setTitle(getString(R.string.hint_user));
            builder.setMessage(message + "");
            // Not cancelable, so back or an outside tap cannot close it; the user has to press a
            // button.
            builder.setCancelable(false);
            builder.setNegativeButton(
                    getString(R.string.install),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri
                                    .parse("http://www.autonavi.com/"));
                            startActivity(intent);
                        }
                    });
            builder.setNeutralButton(getString(R.string.confirm),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    }

    /*
     * 在地图发生变化时调用
     * */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition camera) {
        // Returns early when the target is null, when a location search is pending or after a
        // marker click; isClickMark is cleared on each early return.
        final LatLng mLatlng = camera.target;
        if (mLatlng == null || isLocation || isClickMark) {
            isClickMark = false;
            return;
        }
        // 地图停止移动3秒后仍在同一位置时，重新查询周围渠道点
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LatLng latLng = aMap.getCameraPosition().target;
                if (latLng != null && mLatlng.longitude == latLng.longitude && mLatlng.latitude == latLng.latitude) {
                    mLatitude = latLng.latitude;
                    mLongitude = latLng.longitude;
                    // The dialog is shown here because the search callbacks dismiss it.
                    showWaitDialog();
                    aMap.clear();
                    searchHttpRequest();
                }
            }
        }, 3000);
    }

    /*
     * 地图加载完成后重新设置缩放比例
     * */
    @Override
    public void onMapLoaded() {
        // Once the map has loaded, the zoom is set to 15, the same level used when re-centring on
        // a fix.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));//设置地图的缩放比例。
    }
}
