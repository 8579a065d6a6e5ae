/*
 * Runs a lightweight SIM and cell-signal test screen. Once the phone-state permission is granted
 * and at least one SIM is detected, goTest marks location privacy as agreed, sets up special
 * devices and starts a CollectDataHelper with this activity as its listener. Each
 * onCellInfoChanged callback picks card slot 0 or 1 and copies the helper's current serving-cell
 * and neighbour-cell data into the matching merged layouts, hiding blocks and rows that have no
 * data. The stop button and onDestroy share the mDataHelper field, which stays null until goTest
 * runs, so both check it before calling endCollect.
 */
package com.elnevel.sell.ui.modules.litetest;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityMtLiteTestBinding;
import com.elnevel.sell.databinding.MtLiteTestSimBinding;
import com.elnevel.sell.databinding.MtLiteTestSimNeighbor2Binding;
import com.elnevel.sell.databinding.MtLiteTestSimNeighborBinding;
import com.elnevel.sell.ui.base.BaseFrame2Activity;
import com.lorritia.core.helper.DateHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.provider.mmkv.MMKV;
import com.gyf.immersionbar.OSUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jakewharton.rxbinding3.view.RxView;
import com.cytenix.collectdatalib.bean.CellDataInfo;
import com.cytenix.collectdatalib.bean.CellInfo;
import com.cytenix.collectdatalib.bean.WifiDataInfo;
import com.cytenix.collectdatalib.helper.CollectDataHelper;
import com.cytenix.collectdatalib.listeners.NetInfoRefreshListener;
import com.cytenix.collectdatalib.tasks.InitSpecialDevicesTask;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * @description: 轻量化测试页面
 */
public class MtLiteTestActivity extends BaseFrame2Activity implements NetInfoRefreshListener {

    /**
     * Root binding for the activity layout. It is set in onCreate only when the intent carries
     * extras, and it is cleared to null in onDestroy.
     */
    private ActivityMtLiteTestBinding mBinding;
    /**
     * Collector created in goTest and null until the first start. After stop re-enables the start
     * button, a later goTest replaces this reference with a new instance.
     */
    private CollectDataHelper mDataHelper;
    /**
     * Binding for the card 1 and card 2 serving-cell blocks (sim1Layout, sim2Layout). It is bound
     * to the activity root rather than inflated, so it refers to views already inside the activity
     * layout.
     */
    private MtLiteTestSimBinding mMergeSimBinding;
    /**
     * Binding for the six neighbour rows of card 1 (info11 to info16) inside neighbor1Layout.
     */
    private MtLiteTestSimNeighborBinding mMergeNeighborBinding;
    /**
     * Binding for the six neighbour rows of card 2 (info21 to info26) inside neighbor2Layout.
     */
    private MtLiteTestSimNeighbor2Binding mMergeNeighbor2Binding;

    /**
     * The Disposables returned by subscribe are not stored. Each click stream is disposed by
     * AutoDispose when the lifecycle reaches ON_DESTROY, so the lint warning about the ignored
     * return value is suppressed.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras the activity closes before any layout is set. None of the fields are
        // initialised on that path, and onDestroy only touches mDataHelper behind a null check.
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }
        // module_id falls back to a default when absent, while module_name is read with no default
        // and may be null when passed to the title.
        String moduleId = bundle.getString("module_id", "");
        String moduleName = getIntent().getStringExtra("module_name");

        // Must run before the three bind calls below, because they look up views inside this
        // inflated root.
        mBinding = ActivityMtLiteTestBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // The merged layouts have no root of their own, so their bindings come from bind on the
        // activity root and share its view hierarchy.
        mMergeSimBinding = MtLiteTestSimBinding.bind(mBinding.getRoot());
        mMergeNeighborBinding = MtLiteTestSimNeighborBinding.bind(mBinding.getRoot());
        mMergeNeighbor2Binding = MtLiteTestSimNeighbor2Binding.bind(mBinding.getRoot());

        mBinding.topbar.setTitle(moduleName, v -> onBackPressed());
        // The score entry is visible only when DateHelper.intervalOnyDay returns true for the long
        // stored under "score_" plus the module id. When no value was stored, 0 is passed in.
        mBinding.goScore.setVisibility(DateHelper.intervalOnyDay(MMKV.getLong("score_"+moduleId, 0)) ? View.VISIBLE : View.GONE);
        // throttleFirst passes the first tap and drops further taps for two seconds. For example,
        // taps at 0 s, 1 s and 2.5 s produce calls at 0 s and 2.5 s. The same throttling is used
        // on all three buttons.
        RxView.clicks(mBinding.goScore)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> showScore(mBinding.goScore, moduleName, moduleId));


        // Sets the initial state of the tip banner from the current permission state. The
        // permission callbacks below update it again after each request.
        if (XXPermissions.isGranted(this, "android.permission.READ_PHONE_STATE")) {
            //已授予读取电话状态权限
            mBinding.topTips.setVisibility(View.GONE);
        } else {
            //未授予读取电话状态权限
            mBinding.topTips.setVisibility(View.VISIBLE);
        }
        // Every accepted tap asks for the permission again, and XXPermissions reports the outcome
        // to the callback. Only onGranted with all set to true can lead to goTest.
        RxView.clicks(mBinding.startTestBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> XXPermissions.with(this)
                        .permission("android.permission.READ_PHONE_STATE")
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // all is true only when every requested permission was granted.
                                // Because only READ_PHONE_STATE is requested, false means that
                                // permission was not among those granted.
                                if (all) {
                                    mBinding.topTips.setVisibility(View.GONE);
                                    // A granted permission alone does not start the test. A SIM
                                    // count of zero or below is treated as no usable card and
                                    // leads to the dialogs instead of collection.
                                    int size = CollectDataHelper.getSimCardSize(MtLiteTestActivity.this);
                                    // The count is logged at error level regardless of its value.
                                    Timber.e("Sim size: %s",size);
                                    if (size <= 0) {
                                        // Two dialogs are chained. The first explains why the
                                        // permission is needed, and confirming it opens a second
                                        // dialog that reports no SIM and offers either the
                                        // permission page or exit.
                                        showAlertDialog("【移动大掌柜】需您授予读取电话状态权限，该权限开启后将用于轻量化测试功能读取SIM卡数据功能。", () -> {
                                            String moreTip;
                                            // When OSUtils.isMIUI() is true, the message adds
                                            // device-specific steps for the permission setting.
                                            // Other devices get a generic request to check the
                                            // grant.
                                            if (OSUtils.isMIUI()) {
                                                moreTip = "当前设备中无SIM卡，无法进行相关测试！（如为小米手机请按步骤修改【权限管理-获取手机信息-始终允许】返回后重试！）";
                                            } else {
                                                moreTip = "当前设备中无SIM卡，无法进行相关测试！请核查权限是否授予！";
                                            }
                                            // The follow-up question is appended to whichever
                                            // message was chosen above.
                                            moreTip += "是否立即检查或修改？";
                                            // Confirming opens the system permission page for
                                            // READ_PHONE_STATE through XXPermissions. The action
                                            // passed after the label closes the activity.
                                            showAlertDialog(moreTip, () ->
                                                            XXPermissions.startPermissionActivity(MtLiteTestActivity.this, new String[]{"android.permission.READ_PHONE_STATE"}), "退出",
                                                    () -> supportFinishAfterTransition());
                                        });
                                    } else {
                                        // Reached only when the permission was granted and at
                                        // least one SIM was reported.
                                        goTest();
                                    }
                                } else {
                                    // A partial grant is handled like a refusal: the banner is
                                    // shown, a toast appears and no collector is created.
                                    mBinding.topTips.setVisibility(View.VISIBLE);
                                    toast("未允许获取手机信息权限，无法开始测试");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // Refusal leaves the banner visible. The never flag is not
                                // checked, so the same toast appears in every denied case.
                                mBinding.topTips.setVisibility(View.VISIBLE);
                                toast("未允许获取手机信息权限，无法开始测试");
                            }

                        }));

        RxView.clicks(mBinding.stopTestBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> {
                    // Before any start there is no collector, so a tap does nothing and leaves the
                    // button state unchanged.
                    if (mDataHelper == null) return;
                    mDataHelper.endCollect();

                    // Reverses the state set by goTest: the progress bar is hidden, start is
                    // enabled again, and stop is disabled and drawn with grey text and background.
                    mBinding.progressBar.hide();
                    mBinding.startTestBtn.setEnabled(true);
                    mBinding.stopTestBtn.setEnabled(false);
                    mBinding.stopTestBtn.setTextColor(Color.parseColor("#999999"));
                    mBinding.stopTestBtn.setBackgroundResource(R.drawable.v4_gray_white_gradient_background3);

                    toast("已停止测试");
                });
    }

    /**
     * Starts collection. It is called only from the permission callback after a SIM count above
     * zero, and it leaves the start button disabled so it cannot run twice without a stop in
     * between.
     */
    private void goTest() {
        // The progress bar stays visible for as long as collection runs, because only the stop
        // handler hides it.
        mBinding.progressBar.show();

        //设备初始化(软件初始化代码 放在使用 CollectDataHelper 之前)
        // 如果是使用百度地图定位，百度定位需要用户授权
        //需要在调用初始化之前 更新授权状态
        SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
        // This location privacy flag must also be set before CollectDataHelper.create below.
        // Moving create above these lines would break that required order.
        LocationClient.setAgreePrivacy(true);
        // Special-device setup also runs before the helper is created, so the helper starts with
        // those devices already prepared.
        InitSpecialDevicesTask.initSpecialDevice(this); //特殊设备初始化

        // 实例化
        mDataHelper = CollectDataHelper.create(this, this, UserHelper.getNikeName());
        // 开启网络信息采集更新任务
        mDataHelper.startCollect();

        // Disabling start prevents a second collector while one is running. The stop button gets
        // dark text and background to show that it is now active.
        mBinding.startTestBtn.setEnabled(false);
        mBinding.stopTestBtn.setEnabled(true);
        mBinding.stopTestBtn.setTextColor(Color.parseColor("#333333"));
        mBinding.stopTestBtn.setBackgroundResource(R.drawable.v4_black_white_gradient_background3);

        toast("开始测试...");
    }

    /**
     * Wi-Fi updates are received from the helper but are not shown on this screen.
     */
    @Override
    public void onWifiInfoChanged(WifiDataInfo wifiDataInfo) {

    }

    @Override
    public void onCellInfoChanged(CellInfo cellInfo, BDLocation location) {
        // The card index in the callback only chooses which slot to refresh. The values shown are
        // read from mDataHelper at the time of the call: index 0 fills card 1, index 1 fills card
        // 2, and any other index changes nothing.
        if (cellInfo.getSimCardInfo().getIndexId() == 0) {
            setSimInfo1(mDataHelper.getCellDataInfo());
            setNeighborInfo1(mDataHelper.getNeighborCellInfo());
        }

        if (cellInfo.getSimCardInfo().getIndexId() == 1) {
            setSimInfo2(mDataHelper.getCellDataInfo());
            setNeighborInfo2(mDataHelper.getNeighborCellInfo());
        }
    }

    /**
     * A null value hides the whole card 1 block and returns early, so its text views keep their
     * last values while hidden. A non-null value re-shows a hidden block and overwrites all six
     * text fields.
     */
    private void setSimInfo1(CellDataInfo cellDataInfo) {
        if (cellDataInfo == null) {
            mMergeSimBinding.sim1Layout.setVisibility(View.GONE);
            return;
        } else {
            if (mMergeSimBinding.sim1Layout.getVisibility() == View.GONE) {
                mMergeSimBinding.sim1Layout.setVisibility(View.VISIBLE);
            }
        }
        // The label combines card 1 with a primary or secondary marker chosen by isMainCard.
        String tips = "卡1" + (cellDataInfo.isMainCard() ? "（主卡）" : "（副卡）");
        mMergeSimBinding.sim1Txt.setText(tips);
        // Each value passes through InputHelper.toNA before display. Network quality goes to the
        // rsrp view and snr goes to the sinr view.
        mMergeSimBinding.yxs1Txt.setText(InputHelper.toNA(cellDataInfo.getOperator()));
        mMergeSimBinding.wlzs1Txt.setText(InputHelper.toNA(cellDataInfo.getNetworkType()));
        mMergeSimBinding.cgi1Txt.setText(InputHelper.toNA(cellDataInfo.getCgi()));
        mMergeSimBinding.rsrp1Txt.setText(InputHelper.toNA(cellDataInfo.getNetworkQuality()));
        mMergeSimBinding.sinr1Txt.setText(InputHelper.toNA(cellDataInfo.getSnr()));
    }

    /**
     * Mirrors setSimInfo1 for card 2, using the sim2 views and the card 2 label. A null value
     * hides only the card 2 block.
     */
    private void setSimInfo2(CellDataInfo cellDataInfo) {
        if (cellDataInfo == null) {
            mMergeSimBinding.sim2Layout.setVisibility(View.GONE);
            return;
        } else {
            if (mMergeSimBinding.sim2Layout.getVisibility() == View.GONE) {
                mMergeSimBinding.sim2Layout.setVisibility(View.VISIBLE);
            }
        }
        String tips = "卡2" + (cellDataInfo.isMainCard() ? "（主卡）" : "（副卡）");
        mMergeSimBinding.sim2Txt.setText(tips);
        mMergeSimBinding.yxs2Txt.setText(InputHelper.toNA(cellDataInfo.getOperator()));
        mMergeSimBinding.wlzs2Txt.setText(InputHelper.toNA(cellDataInfo.getNetworkType()));
        mMergeSimBinding.cgi2Txt.setText(InputHelper.toNA(cellDataInfo.getCgi()));
        mMergeSimBinding.rsrp2Txt.setText(InputHelper.toNA(cellDataInfo.getNetworkQuality()));
        mMergeSimBinding.sinr2Txt.setText(InputHelper.toNA(cellDataInfo.getSnr()));
    }

    /**
     * Shows up to six card 1 neighbours in fixed rows. Row n is filled from list index n-1 when
     * size is at least n and is hidden otherwise, so entries after the sixth are never shown. For
     * example, with three neighbours, rows 1 to 3 are filled and shown and rows 4 to 6 are hidden.
     */
    private void setNeighborInfo1(List<CellDataInfo> neighborCellDataInfoList) {
        // A null or empty list hides the whole neighbour block and returns. The rows inside keep
        // their last visibility and text until the next non-empty list.
        if (neighborCellDataInfoList == null || neighborCellDataInfoList.isEmpty()) {
            mMergeNeighborBinding.neighbor1Layout.setVisibility(View.GONE);
            return;
        } else {
            if (mMergeNeighborBinding.neighbor1Layout.getVisibility() == View.GONE) {
                mMergeNeighborBinding.neighbor1Layout.setVisibility(View.VISIBLE);
            }
        }
        // size is at least 1 here, because the empty case has already returned.
        int size = neighborCellDataInfoList.size();
        if (size >= 1) {
            CellDataInfo cellDataInfo = neighborCellDataInfoList.get(0);
            // Visibility is changed only when it differs from the target, so a row that is already
            // shown is left as it is.
            if (mMergeNeighborBinding.info11Layout.getVisibility() == View.GONE) {
                mMergeNeighborBinding.info11Layout.setVisibility(View.VISIBLE);
            }
            // For card 1 rows the yxs view shows getNetworkType. The card 2 rows show getOperator
            // in the same position.
            mMergeNeighborBinding.yxs11Txt.setText(InputHelper.toNA(cellDataInfo.getNetworkType()));
            mMergeNeighborBinding.eci11Txt.setText(InputHelper.toNA(cellDataInfo.getCgi()));
            // Scrambling is shown in the pci view and frequency in the pd view, and this holds for
            // every row of both cards.
            mMergeNeighborBinding.pci11Txt.setText(InputHelper.toNA(cellDataInfo.getScrambling()));
            mMergeNeighborBinding.pd11Txt.setText(InputHelper.toNA(cellDataInfo.getFrequency()));
            mMergeNeighborBinding.rsrp11Txt.setText(InputHelper.toNA(cellDataInfo.getNetworkQuality()));
            mMergeNeighborBinding.sinr11Txt.setText(InputHelper.toNA(cellDataInfo.getSnr()));
        } else {
            // A row hidden here keeps its old text, which is overwritten the next time the list is
            // long enough to show it again.
            if (mMergeNeighborBinding.info11Layout.getVisibility() == View.VISIBLE) {
                mMergeNeighborBinding.info11Layout.setVisibility(View.GONE);
            }
        }

        // Each later block repeats the same check with the next index. Rows shrink and grow
        // independently as the list size changes between callbacks.
        if (size >= 2) {
            CellDataInfo cellDataInfo = neighborCellDataInfoList.get(1);
            if (mMergeNeighborBinding.info12Layout.getVisibility() == View.GONE) {
                mMergeNeighborBinding.info12Layout.setVisibility(View.VISIBLE);
            }
            mMergeNeighborBinding.yxs12Txt.setText(InputHelper.toNA(cellDataInfo.getNetworkType()));
            mMergeNeighborBinding.eci12Txt.setText(InputHelper.toNA(cellDataInfo.getCgi()));
            mMergeNeighborBinding.pci12Txt.setText(InputHelper.toNA(cellDataInfo.getScrambling()));
            mMergeNeighborBinding.pd12Txt.setText(InputHelper.toNA(cellDataInfo.getFrequency()));
            mMergeNeighborBinding.rsrp12Txt.setText(InputHelper.toNA(cellDataInfo.getNetworkQuality()));
            mMergeNeighborBinding.sinr12Txt.setText(InputHelper.toNA(cellDataInfo.getSnr()));
        } else {
            if (mMergeNeighborBinding.info12Layout.getVisibility() == View.VISIBLE) {
                mMergeNeighborBinding.info12Layout.setVisibility(View.GONE);
            }
        }

        if (size >= 3) {
            CellDataInfo cellDataInfo = neighborCellDataInfoList.get(2);
            if (mMergeNeighborBinding.info13Layout.getVisibility() == View.GONE) {
                mMergeNeighborBinding.info13Layout.setVisibility(View.VISIBLE);
            }
            mMergeNeighborBinding.yxs13Txt.setText(InputHelper.toNA(cellDataInfo.getNetworkType()));
            mMergeNeighborBinding.eci13Txt.setText(InputHelper.toNA(cellDataInfo.getCgi()));
            mMergeNeighborBinding.pci13Txt.setText(InputHelper.toNA(cellDataInfo.getScrambling()));
            mMergeNeighborBinding.pd13Txt.setText(InputHelper.toNA(cellDataInfo.getFrequency()));
            mMergeNeighborBinding.rsrp13Txt.setText(InputHelper.toNA(cellDataInfo.getNetworkQuality()));
            mMergeNeighborBinding.sinr13Txt.setText(InputHelper.toNA(cellDataInfo.getSnr()));
        } else {
            if (mMergeNeighborBinding.info13Layout.getVisibility() == View.VISIBLE) {
                mMergeNeighborBinding.info13Layout.setVisibility(View.GONE);
            }
        }

        if (size >= 4) {
            CellDataInfo cellDataInfo = neighborCellDataInfoList.get(3);
            if (mMergeNeighborBinding.info14Layout.getVisibility() == View.GONE) {
                mMergeNeighborBinding.info14Layout.setVisibility(View.VISIBLE);
            }
            mMergeNeighborBinding.yxs14Txt.setText(InputHelper.toNA(cellDataInfo.getNetworkType()));
            mMergeNeighborBinding.eci14Txt.setText(InputHelper.toNA(cellDataInfo.getCgi()));
            mMergeNeighborBinding.pci14Txt.setText(InputHelper.toNA(cellDataInfo.getScrambling()));
            mMergeNeighborBinding.pd14Txt.setText(InputHelper.toNA(cellDataInfo.getFrequency()));
            mMergeNeighborBinding.rsrp14Txt.setText(InputHelper.toNA(cellDataInfo.getNetworkQuality()));
            mMergeNeighborBinding.sinr14Txt.setText(InputHelper.toNA(cellDataInfo.getSnr()));
        } else {
            if (mMergeNeighborBinding.info14Layout.getVisibility() == View.VISIBLE) {
                mMergeNeighborBinding.info14Layout.setVisibility(View.GONE);
            }
        }

        if (size >= 5) {
            CellDataInfo cellDataInfo = neighborCellDataInfoList.get(4);
            if (mMergeNeighborBinding.info15Layout.getVisibility() == View.GONE) {
                mMergeNeighborBinding.info15Layout.setVisibility(View.VISIBLE);
            }
            mMergeNeighborBinding.yxs15Txt.setText(InputHelper.toNA(cellDataInfo.getNetworkType()));
            mMergeNeighborBinding.eci15Txt.setText(InputHelper.toNA(cellDataInfo.getCgi()));
            mMergeNeighborBinding.pci15Txt.setText(InputHelper.toNA(cellDataInfo.getScrambling()));
            mMergeNeighborBinding.pd15Txt.setText(InputHelper.toNA(cellDataInfo.getFrequency()));
            mMergeNeighborBinding.rsrp15Txt.setText(InputHelper.toNA(cellDataInfo.getNetworkQuality()));
            mMergeNeighborBinding.sinr15Txt.setText(InputHelper.toNA(cellDataInfo.getSnr()));
        } else {
            if (mMergeNeighborBinding.info15Layout.getVisibility() == View.VISIBLE) {
                mMergeNeighborBinding.info15Layout.setVisibility(View.GONE);
            }
        }

        // The sixth row is the last one. A seventh list entry has no row and is ignored.
        if (size >= 6) {
            CellDataInfo cellDataInfo = neighborCellDataInfoList.get(5);
            if (mMergeNeighborBinding.info16Layout.getVisibility() == View.GONE) {
                mMergeNeighborBinding.info16Layout.setVisibility(View.VISIBLE);
            }
            mMergeNeighborBinding.yxs16Txt.setText(InputHelper.toNA(cellDataInfo.getNetworkType()));
            mMergeNeighborBinding.eci16Txt.setText(InputHelper.toNA(cellDataInfo.getCgi()));
            mMergeNeighborBinding.pci16Txt.setText(InputHelper.toNA(cellDataInfo.getScrambling()));
            mMergeNeighborBinding.pd16Txt.setText(InputHelper.toNA(cellDataInfo.getFrequency()));
            mMergeNeighborBinding.rsrp16Txt.setText(InputHelper.toNA(cellDataInfo.getNetworkQuality()));
            mMergeNeighborBinding.sinr16Txt.setText(InputHelper.toNA(cellDataInfo.getSnr()));
        } else {
            if (mMergeNeighborBinding.info16Layout.getVisibility() == View.VISIBLE) {
                mMergeNeighborBinding.info16Layout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Uses the same row logic as setNeighborInfo1 for card 2 (rows info21 to info26). The only
     * difference is that the yxs views show the operator instead of the network type.
     */
    private void setNeighborInfo2(List<CellDataInfo> neighborCellDataInfoList) {
        // A null or empty list hides only the card 2 neighbour block. The card 1 block is not
        // affected.
        if (neighborCellDataInfoList == null || neighborCellDataInfoList.isEmpty()) {
            mMergeNeighbor2Binding.neighbor2Layout.setVisibility(View.GONE);
            return;
        } else {
            if (mMergeNeighbor2Binding.neighbor2Layout.getVisibility() == View.GONE) {
                mMergeNeighbor2Binding.neighbor2Layout.setVisibility(View.VISIBLE);
            }
        }
        // The checks below map list index n-1 to row n, for example size 4 shows rows 1 to 4 and
        // hides rows 5 and 6.
        int size = neighborCellDataInfoList.size();
        if (size >= 1) {
            CellDataInfo cellDataInfo = neighborCellDataInfoList.get(0);
            if (mMergeNeighbor2Binding.info21Layout.getVisibility() == View.GONE) {
                mMergeNeighbor2Binding.info21Layout.setVisibility(View.VISIBLE);
            }
            mMergeNeighbor2Binding.yxs21Txt.setText(InputHelper.toNA(cellDataInfo.getOperator()));
            mMergeNeighbor2Binding.eci21Txt.setText(InputHelper.toNA(cellDataInfo.getCgi()));
            mMergeNeighbor2Binding.pci21Txt.setText(InputHelper.toNA(cellDataInfo.getScrambling()));
            mMergeNeighbor2Binding.pd21Txt.setText(InputHelper.toNA(cellDataInfo.getFrequency()));
            mMergeNeighbor2Binding.rsrp21Txt.setText(InputHelper.toNA(cellDataInfo.getNetworkQuality()));
            mMergeNeighbor2Binding.sinr21Txt.setText(InputHelper.toNA(cellDataInfo.getSnr()));
        } else {
            if (mMergeNeighbor2Binding.info21Layout.getVisibility() == View.VISIBLE) {
                mMergeNeighbor2Binding.info21Layout.setVisibility(View.GONE);
            }
        }

        if (size >= 2) {
            CellDataInfo cellDataInfo = neighborCellDataInfoList.get(1);
            if (mMergeNeighbor2Binding.info22Layout.getVisibility() == View.GONE) {
                mMergeNeighbor2Binding.info22Layout.setVisibility(View.VISIBLE);
            }
            mMergeNeighbor2Binding.yxs22Txt.setText(InputHelper.toNA(cellDataInfo.getOperator()));
            mMergeNeighbor2Binding.eci22Txt.setText(InputHelper.toNA(cellDataInfo.getCgi()));
            mMergeNeighbor2Binding.pci22Txt.setText(InputHelper.toNA(cellDataInfo.getScrambling()));
            mMergeNeighbor2Binding.pd22Txt.setText(InputHelper.toNA(cellDataInfo.getFrequency()));
            mMergeNeighbor2Binding.rsrp22Txt.setText(InputHelper.toNA(cellDataInfo.getNetworkQuality()));
            mMergeNeighbor2Binding.sinr22Txt.setText(InputHelper.toNA(cellDataInfo.getSnr()));
        } else {
            if (mMergeNeighbor2Binding.info22Layout.getVisibility() == View.VISIBLE) {
                mMergeNeighbor2Binding.info22Layout.setVisibility(View.GONE);
            }
        }

        if (size >= 3) {
            CellDataInfo cellDataInfo = neighborCellDataInfoList.get(2);
            if (mMergeNeighbor2Binding.info23Layout.getVisibility() == View.GONE) {
                mMergeNeighbor2Binding.info23Layout.setVisibility(View.VISIBLE);
            }
            mMergeNeighbor2Binding.yxs23Txt.setText(InputHelper.toNA(cellDataInfo.getOperator()));
            mMergeNeighbor2Binding.eci23Txt.setText(InputHelper.toNA(cellDataInfo.getCgi()));
            mMergeNeighbor2Binding.pci23Txt.setText(InputHelper.toNA(cellDataInfo.getScrambling()));
            mMergeNeighbor2Binding.pd23Txt.setText(InputHelper.toNA(cellDataInfo.getFrequency()));
            mMergeNeighbor2Binding.rsrp23Txt.setText(InputHelper.toNA(cellDataInfo.getNetworkQuality()));
            mMergeNeighbor2Binding.sinr23Txt.setText(InputHelper.toNA(cellDataInfo.getSnr()));
        } else {
            if (mMergeNeighbor2Binding.info23Layout.getVisibility() == View.VISIBLE) {
                mMergeNeighbor2Binding.info23Layout.setVisibility(View.GONE);
            }
        }

        if (size >= 4) {
            CellDataInfo cellDataInfo = neighborCellDataInfoList.get(3);
            if (mMergeNeighbor2Binding.info24Layout.getVisibility() == View.GONE) {
                mMergeNeighbor2Binding.info24Layout.setVisibility(View.VISIBLE);
            }
            mMergeNeighbor2Binding.yxs24Txt.setText(InputHelper.toNA(cellDataInfo.getOperator()));
            mMergeNeighbor2Binding.eci24Txt.setText(InputHelper.toNA(cellDataInfo.getCgi()));
            mMergeNeighbor2Binding.pci24Txt.setText(InputHelper.toNA(cellDataInfo.getScrambling()));
            mMergeNeighbor2Binding.pd24Txt.setText(InputHelper.toNA(cellDataInfo.getFrequency()));
            mMergeNeighbor2Binding.rsrp24Txt.setText(InputHelper.toNA(cellDataInfo.getNetworkQuality()));
            mMergeNeighbor2Binding.sinr24Txt.setText(InputHelper.toNA(cellDataInfo.getSnr()));
        } else {
            if (mMergeNeighbor2Binding.info24Layout.getVisibility() == View.VISIBLE) {
                mMergeNeighbor2Binding.info24Layout.setVisibility(View.GONE);
            }
        }

        if (size >= 5) {
            CellDataInfo cellDataInfo = neighborCellDataInfoList.get(4);
            if (mMergeNeighbor2Binding.info25Layout.getVisibility() == View.GONE) {
                mMergeNeighbor2Binding.info25Layout.setVisibility(View.VISIBLE);
            }
            mMergeNeighbor2Binding.yxs25Txt.setText(InputHelper.toNA(cellDataInfo.getOperator()));
            mMergeNeighbor2Binding.eci25Txt.setText(InputHelper.toNA(cellDataInfo.getCgi()));
            mMergeNeighbor2Binding.pci25Txt.setText(InputHelper.toNA(cellDataInfo.getScrambling()));
            mMergeNeighbor2Binding.pd25Txt.setText(InputHelper.toNA(cellDataInfo.getFrequency()));
            mMergeNeighbor2Binding.rsrp25Txt.setText(InputHelper.toNA(cellDataInfo.getNetworkQuality()));
            mMergeNeighbor2Binding.sinr25Txt.setText(InputHelper.toNA(cellDataInfo.getSnr()));
        } else {
            if (mMergeNeighbor2Binding.info25Layout.getVisibility() == View.VISIBLE) {
                mMergeNeighbor2Binding.info25Layout.setVisibility(View.GONE);
            }
        }

        // The sixth and last row for card 2; longer lists are cut at six here as well.
        if (size >= 6) {
            CellDataInfo cellDataInfo = neighborCellDataInfoList.get(5);
            if (mMergeNeighbor2Binding.info26Layout.getVisibility() == View.GONE) {
                mMergeNeighbor2Binding.info26Layout.setVisibility(View.VISIBLE);
            }
            mMergeNeighbor2Binding.yxs26Txt.setText(InputHelper.toNA(cellDataInfo.getOperator()));
            mMergeNeighbor2Binding.eci26Txt.setText(InputHelper.toNA(cellDataInfo.getCgi()));
            mMergeNeighbor2Binding.pci26Txt.setText(InputHelper.toNA(cellDataInfo.getScrambling()));
            mMergeNeighbor2Binding.pd26Txt.setText(InputHelper.toNA(cellDataInfo.getFrequency()));
            mMergeNeighbor2Binding.rsrp26Txt.setText(InputHelper.toNA(cellDataInfo.getNetworkQuality()));
            mMergeNeighbor2Binding.sinr26Txt.setText(InputHelper.toNA(cellDataInfo.getSnr()));
        } else {
            if (mMergeNeighbor2Binding.info26Layout.getVisibility() == View.VISIBLE) {
                mMergeNeighbor2Binding.info26Layout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends collection if goTest ever created a helper. endCollect is called here even if the
        // stop button already ended it.
        if (mDataHelper != null) {
            mDataHelper.endCollect();
        }

        // Only the root binding is cleared. The three merged bindings keep their references until
        // the activity is collected.
        mBinding = null;
    }
}
