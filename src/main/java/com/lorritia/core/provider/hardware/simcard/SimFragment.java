/*
 * Shows a dialog that lets the user pick a card-writing device, either from a server-supplied OTG
 * list or by scanning for Bluetooth LE readers. It then writes a SIM through WriteSimImpl or, in
 * ONLY_READ mode, reads its ICCID. onCreate unpacks the newInstance arguments, and onViewCreated
 * builds the tabs, adapters and USB receiver and fetches the vendor list. The selected tab sets
 * hasUseBleAct; that flag, together with the selected device names, BLE address and mFactoryCode,
 * picks the WriteSimImpl observable that readSim or readSimICCID subscribes to. A result reaches
 * the callback from addWriteSimCallBack only after the user confirms, and onDestroyView undoes the
 * receivers and the scan.
 */
package com.lorritia.core.provider.hardware.simcard;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dylanc.activityresult.launcher.EnableBluetoothLauncher;
import com.lorritia.core.R;
import com.lorritia.core.data.dao.Factorys;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.data.dao.User;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.databinding.FragmentSimBinding;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.MobHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.interfaces.TabLayoutSelected;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.DurationProps;
import com.lorritia.core.provider.hardware.BleAdapter;
import com.lorritia.core.provider.hardware.realname.ui.adapters.DeviceAdapter;
import com.lorritia.core.provider.rest.CoreSubscribeResponse;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.ui.base.CoreDialogFragment;
import com.lorritia.core.ui.dialog.MaterialAlertDialog;
import com.evernote.android.state.State;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jakewharton.rxbinding3.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Acts as the item click listener for both device lists. onItemClick tells the lists apart by
 * hasUseBleAct, not by its adapter argument.
 */
public class SimFragment extends CoreDialogFragment implements OnItemClickListener {
    /**
     * Length of one BLE scan in milliseconds (45 000). runnableRunner is posted with this delay to
     * end the scan.
     */
    private static final long BLE_SCAN_PERIOD = 45 * 1000;
    /**
     * Action carried by the PendingIntent passed to UsbManager.requestPermission. mUsbReceiver
     * matches it to learn the user's answer.
     */
    private static final String ACTION_USB_PERMISSION = "com.elnevel.sell.USB_PERMISSION";
    @State
    String mRegNumber = "", mDraftBoxSerialNumber, mBusinessCode;

    /**
     * readSim compares this only with ONLY_READ: that value reads the ICCID, and any other value,
     * null included, takes the write path.
     */
    @State
    SimMode mSimMode = SimMode.DEFAULT_MODE;
    @State
    int mUseBusinessType;

    @State
    User.CmccParam mCmccParam;

    /**
     * These names are compared literally in readSim, readSimICCID, saveEvent and onItemClick, so
     * any new value must match one of those literals. The BLE default is the name onItemClick
     * pairs with index 0.
     */
    @State
    String mSelectBleDevice = "森锐/中移在线", mSelectBleMac, mSelectOtgDevice = "北京华虹/东信和平EPT38U";
    /**
     * True while the tab at position 1 is selected. It sends item clicks, readSim, readSimICCID
     * and saveEvent down their Bluetooth branches.
     */
    @State
    boolean hasUseBleAct;//是否使用蓝牙
    /**
     * Set just before a write subscription starts and passed to DurationProps on success.
     */
    @State
    long mDurationPropsBeginTime;
    @State
    Realname mRealname;

    private WriteSimImpl mWriteSimImpl;
    private FragmentSimBinding mBinding;
    private BleAdapter mBleAdapter;
    private DeviceAdapter mOtgAdapter;

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mBluetoothLeScanner;

    private UsbManager mUsbManager;
    private UsbDevice mUsbDevice;

    private final EnableBluetoothLauncher mBluetoothLauncher = new EnableBluetoothLauncher(this);

    /**
     * Null until addWriteSimCallBack is called. readSim's success path checks it before use.
     */
    private SimCallback mSimCallBack = null;

    /**
     * Reacts to Bluetooth turning on or off only while the dialog is showing. On, it closes the
     * wait dialog left by setupBle and starts scanning; off, it stops the scan and hides the
     * progress bar. The work is posted to uiHandler instead of running in the receiver directly.
     */
    private final BroadcastReceiver mBleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (InputHelper.equals(intent.getAction(), BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra gives BluetoothAdapter.ERROR, which matches neither case.
                // Transitional states such as STATE_TURNING_ON are ignored as well.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        Timber.e("Bluetooth on %s", isShowing());
                        if (isShowing()) {
                            uiHandler.post(() -> {
                                dismissWaitDialog();
                                scanLeDevice(true);
                            });
                        }
                        break;

                    case BluetoothAdapter.STATE_OFF:
                        Timber.e("Bluetooth off %s", isShowing());
                        if (isShowing()) {
                            uiHandler.post(() -> {
                                toast("蓝牙已关闭，停止搜索");
                                mBinding.progressBar.hide();
                                scanLeDevice(false);
                            });
                        }
                        break;
                }
            }
        }
    };

    /**
     * The caller chooses the SimMode. No draft-box number is stored, so onCreate reads it as an
     * empty string.
     */
    public static SimFragment newInstance(String phone, String business_code, Realname realname, SimMode writeMode) {
        SimFragment fragment = new SimFragment();
        Bundle bundle = new Bundle();
        bundle.putString("handling_number", phone); //办理号码
        bundle.putString("pkg_business_code", business_code); //套餐code
        bundle.putParcelable("realname_extra", realname); //实名对象
        bundle.putSerializable("write_mode", writeMode);//写卡模式
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Always uses DEFAULT_MODE and also stores a draft-box serial number in the arguments.
     */
    public static SimFragment newInstance(String phone, String business_code, Realname realname, String draftBoxSerialNumber) {
        SimFragment fragment = new SimFragment();
        Bundle bundle = new Bundle();
        bundle.putString("handling_number", phone); //办理号码
        bundle.putString("pkg_business_code", business_code); //套餐code
        bundle.putParcelable("realname_extra", realname); //实名对象
        bundle.putSerializable("write_mode", SimMode.DEFAULT_MODE);//写卡模式
        bundle.putString("draft_box_serial_number", draftBoxSerialNumber); //草稿箱串号
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Read-only entry point: it has no phone or package code and an empty Realname. ONLY_READ
     * makes readSim go straight to readSimICCID.
     */
    public static SimFragment newInstance() {
        SimFragment fragment = new SimFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("realname_extra", new Realname()); //实名对象
        bundle.putSerializable("write_mode", SimMode.ONLY_READ);//写卡模式
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 回调
     *
     * @param callBack 回调方法
     */
    public void addWriteSimCallBack(SimCallback callBack) {
        mSimCallBack = callBack;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Screen height divided by 2.6 and truncated to int, then passed to setHeight. For
        // example, 2600 px gives 1000 px.
        int width = (int) (getResources().getDisplayMetrics().heightPixels / 2.6);
        setHeight(width);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, every field keeps its initializer or its restored value.
        if (bundle == null) return;
        mRegNumber = bundle.getString("handling_number", "");//办理号码
        mBusinessCode = bundle.getString("pkg_business_code", "");//套餐code
        mRealname = bundle.getParcelable("realname_extra");//实名对象
        //草稿箱串号
        mDraftBoxSerialNumber = bundle.getString("draft_box_serial_number", "");
        // Every newInstance overload sets write_mode. If it is absent, this becomes null, which
        // readSim treats as a write.
        mSimMode = (SimMode) bundle.getSerializable("write_mode");//写卡类型
        // Taken from the user cache on each creation, not from the arguments.
        mCmccParam = UserCache.get().getCmccParam();
        mUseBusinessType = DzgGlobal.get().getSubmitOrderType();
    }

    /**
     * Fetches the vendor list once per created view and sorts it by type. Type "4" entries are
     * parsed whole into the OTG list; type "3" entries go to the BLE list as code and name pairs.
     * Any failure or unsuccessful response shows an error whose confirmation dismisses the whole
     * dialog.
     */
    private void getDevices() {
        showWaitDialog("获取设备中...");
        // AutoDispose ends the subscription at ON_DESTROY, so the callbacks cannot run on a
        // destroyed fragment.
        DzgProvider.getDzgRestService().listWriteCardDevices()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new CoreSubscribeResponse<DzgResponse<JsonArray>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonArray> t) {
                        dismissWaitDialog();
                        if (t.successfully()) {
                            JsonArray jsonArray = t.body();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                final JsonObject item = jsonArray.get(i).getAsJsonObject();
                                final String type = JsonHelper.getString(item, "type");
                                if (InputHelper.equals(type, "4"))//otg
                                    mOtgDevices.add(JsonHelper.fromJson(item, Factorys.class));
                                if (InputHelper.equals(type, "3"))//ble
                                    mBleDevices.add(new Factorys(JsonHelper.getString(item, "code"),
                                            JsonHelper.getString(item, "name")));
                            }
                            // Only the OTG adapter is refreshed here. The BLE list feeds
                            // selectDevice and the index lookups in onItemClick, and the recycler
                            // shows scanned devices only after setupBle.
                            mOtgAdapter.setFactorys(mOtgDevices);
                        } else {
                            showErrorDialog(t.error(), () -> SimFragment.this.dismissAllowingStateLoss());
                        }
                    }

                    @Override
                    public void failed(int code, Throwable throwable) {
                        dismissWaitDialog();
                        showErrorDialog(throwable.getMessage(), () -> SimFragment.this.dismissAllowingStateLoss());
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mBinding = FragmentSimBinding.inflate(inflater);
        // From Android 13 (TIRAMISU), the flagged overload is used. NOT_EXPORTED still receives
        // this system broadcast but refuses broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(mBleReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(mBleReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here because it needs the number, code, realname and mode that onCreate has
        // already filled.
        mWriteSimImpl = new WriteSimImpl(mContext, mRegNumber, mBusinessCode, mRealname, mSimMode);
        // OTG is added at index 0, already selected, and Bluetooth at index 1. tabSelected maps
        // position 1 to Bluetooth, so this order must stay. The listener is attached afterwards,
        // so the initial OTG selection does not trigger it.
        mBinding.tabLayout.addTab(mBinding.tabLayout.newTab().setText("OTG写卡"), true);
        mBinding.tabLayout.addTab(mBinding.tabLayout.newTab().setText("蓝牙写卡"));
        mBinding.tabLayout.addOnTabSelectedListener(tabSelected);
        mBinding.tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        mBinding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mBinding.helpBtn.setOnClickListener(v -> showAlertDialog("我们会自动搜索周边的蓝牙设备，默认使用【森锐/中移在线】设备读写卡，如需切换设备请点击设备名即可！\n\n温馨提示:切换设备不会影响蓝牙搜索结果！"));
        // throttleFirst keeps only the first click in each one-second window, so a double tap
        // opens one chooser.
        RxView.clicks(mBinding.deviceBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> selectDevice(mBinding.deviceBtn));

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A single recycler view is shared between the lists. It starts on the OTG adapter, and
        // tabSelected and setupBle swap adapters on it. Both adapters report clicks to this
        // fragment.
        mOtgAdapter = new DeviceAdapter();
        mBinding.recyclerView.setAdapter(mOtgAdapter);
        mOtgAdapter.setOnItemClickListener(this);

        mBleAdapter = new BleAdapter();
        mBleAdapter.setOnItemClickListener(this);

        // Both calls run only once the views exist, because their callbacks touch mOtgAdapter and
        // show dialogs.
        getDevices();
        detectUsbWithBroadcast();
    }

    /**
     * Creates the PendingIntent that UsbManager fires with the permission answer, and registers
     * mUsbReceiver for that answer and for attach and detach events. readSim depends on
     * mUsbManager and mPermissionIntent set here.
     */
    private void detectUsbWithBroadcast() {
//        获取 UsbManager
        mUsbManager = (UsbManager) mContext.getSystemService(android.content.Context.USB_SERVICE);
        // From Android 12 (S), a PendingIntent must declare mutability. It is mutable so the
        // system can add the device and grant extras. The explicit package keeps the broadcast
        // inside this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPermissionIntent = PendingIntent.getBroadcast(mContext, 0,
                    new Intent(ACTION_USB_PERMISSION).setPackage(mContext.getPackageName()).addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING), PendingIntent.FLAG_MUTABLE);
        } else {
            mPermissionIntent = PendingIntent.getBroadcast(mContext, 0,
                    new Intent(ACTION_USB_PERMISSION).setPackage(mContext.getPackageName()).addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING), 0);
        }

        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction("permission");
        filter.addAction("com.android.example.USB_PERMISSION");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mUsbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mUsbReceiver, filter);
        }

    }

    private PendingIntent mPermissionIntent;
    /**
     * Acts only while the fragment is attached and the dialog is showing, and only from Android 12
     * (S). Below that it returns at once, and readSim uses the OTG path without a permission step.
     * Attaching a device or granting permission presets the OTG device name and factory code
     * before reading.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (context == null || isDetached() || !isShowing()) return;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                return;
            }
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    mUsbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice.class);
                else mUsbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (mUsbDevice == null) {
                    toast("Otg设备无法识别！");
                } else {
                    mSelectOtgDevice = "北京华虹/东信和平EPT38U";
                    // Kept in step with mSelectOtgDevice, so the SimResult and the analytics event
                    // name the device readSim used.
                    mFactoryCode = "bjhh";
                    showAlertDialog("Otg已接入设备，请确认设备信息！\n" +
                            "设备名：" + mUsbDevice.getProductName() + "\n" +
                            "卡类型：卡号22开头", SimFragment.this::readSim, null);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // mUsbDevice holds the detached device only for the message below and is then
                // cleared.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    mUsbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice.class);
                else mUsbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (mUsbDevice == null) {
                    toast("Usb设备无法识别！");
                } else {
                    toast("Otg设备已断开！");
                }
                mUsbDevice = null;
            } else if (ACTION_USB_PERMISSION.equals(action)) {
                // The grant flag defaults to false, so a broadcast without it counts as a refusal.
                boolean hasGranted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                if (hasGranted) {
                    // Exceptions raised while starting the read are shown as a toast instead of
                    // escaping the receiver.
                    try {
                        mSelectOtgDevice = "北京华虹/东信和平EPT38U";
                        mFactoryCode = "bjhh";
                        readSim();
                    } catch (Exception e) {
                        toast(e.getMessage());
                    }
                } else {
                    toast("用户拒绝Otg权限，放弃写卡！");
                }
            }
        }
    };

    /**
     * Position in mBleDevices of the chosen BLE vendor, shown as the checked row in selectDevice.
     * onItemClick resets it to 0 or 1 when a scanned name's prefix implies a vendor.
     */
    private int mSelectedIndex = 0;

    /**
     * Builds the chooser from the server's BLE vendor names. A pick updates the shown name, the
     * index and mFactoryCode together, so readSim, saveEvent and the result stay consistent. With
     * an empty list the chooser has no rows.
     */
    private void selectDevice(TextView deviceView) {
        String[] strings = new String[mBleDevices.size()];
        for (int i = 0; i < mBleDevices.size(); i++) {
            strings[i] = mBleDevices.get(i).name;
        }
        new MaterialAlertDialog(mContext).list("切换写卡设备厂商", strings, mSelectedIndex, (index, text) -> {
            mSelectedIndex = index;
            mSelectBleDevice = strings[index];
            mFactoryCode = mBleDevices.get(index).code;
            deviceView.setText(mSelectBleDevice);
        });
    }

    /**
     * Runs when the Bluetooth tab is chosen. Without a Bluetooth adapter it falls back to the OTG
     * tab; otherwise it requests scan, connect and advertise permissions, and any denial also
     * returns to OTG. When all are granted it switches the recycler to the BLE adapter. It then
     * scans at once if Bluetooth is on, or starts enableBluetooth and leaves scanning to
     * mBleReceiver or the launcher callback.
     */
    private void setupBle() {
        final BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(android.content.Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        if (mBluetoothAdapter == null) {
            mBinding.spinnerView.setVisibility(View.GONE);
            showAlertDialog("当前设备不支持蓝牙功能", () -> mBinding.tabLayout.selectTab(mBinding.tabLayout.getTabAt(0)));
            return;
        }
        XXPermissions.with(mActivity)
                .permission(Permission.BLUETOOTH_SCAN)
                .permission(Permission.BLUETOOTH_CONNECT)
                .permission(Permission.BLUETOOTH_ADVERTISE)
                .request((permissions, all) -> {
                    if (all) {
                        mBinding.spinnerView.setVisibility(View.VISIBLE);
                        if (!mBluetoothAdapter.isEnabled()) {
                            mOtgAdapter.clear();
                            // The scan callback is created only once and reused, so its
                            // de-duplicated device list carries over to later scans.
                            if (mLeScanCallback == null) mLeScanCallback = new BleScanCallback(mBleAdapter);
                            mBinding.recyclerView.setAdapter(mBleAdapter);
                            showWaitDialog("蓝牙开启中...");
                            enableBluetooth();
                            // The progress bar stays hidden while waiting; scanLeDevice shows it
                            // once a scan actually starts.
                            mBinding.progressBar.hide();
                        } else {
                            // With Bluetooth already on, the vendor chooser opens while the scan
                            // runs behind it.
                            selectDevice(mBinding.deviceBtn);
                            if (mLeScanCallback == null) mLeScanCallback = new BleScanCallback(mBleAdapter);
                            mBinding.recyclerView.setAdapter(mBleAdapter);
                            scanLeDevice(true);
                        }
                    } else {
                        mBinding.tabLayout.selectTab(mBinding.tabLayout.getTabAt(0));
                        mBinding.spinnerView.setVisibility(View.GONE);
                        toast("未允许蓝牙相关权限，无法使用蓝牙写卡");
                    }
                });
    }

    /**
     * Asks for location and Bluetooth to be enabled. The first callback scans only when given
     * true. The second shows the rationale and relaunches on confirm. The last two, going by their
     * messages, handle a refused location and a refused Bluetooth by returning to the OTG tab.
     */
    private void enableBluetooth() {
        mBluetoothLauncher.launchAndEnableLocation(R.string.enable_location_reason,
                b -> {
                    if (b) scanLeDevice(true);
                },
                launcher -> showAlertDialog(getString(R.string.bluetooth_need_location_permission), launcher::launch),
                () -> {
                    dismissWaitDialog();
                    mBinding.tabLayout.selectTab(mBinding.tabLayout.getTabAt(0));
                    mBinding.spinnerView.setVisibility(View.GONE);
                    toast("拒绝开启定位，无法使用蓝牙写卡");
                },
                () -> {
                    dismissWaitDialog();
                    mBinding.tabLayout.selectTab(mBinding.tabLayout.getTabAt(0));
                    mBinding.spinnerView.setVisibility(View.GONE);
                    toast("拒绝开启蓝牙，无法使用蓝牙写卡");
                });
    }

    /**
     * For a BLE row, the device name's prefix can override the chosen vendor: "sr" or "05" forces
     * index 0, and "hod" forces index 1, each taking that entry's code from mBleDevices. For
     * example, tapping "SR123" while index 1 is chosen switches to index 0 before the confirm
     * dialog appears. Cancelling the dialog restarts the scan. Any exception in this handler is
     * swallowed.
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        try {
            if (hasUseBleAct) {
                if (mBluetoothAdapter.isEnabled()) {
                    // The scan is stopped while the confirm dialog is open; the cancel action
                    // restarts it.
                    scanLeDevice(false);
                    BluetoothDevice device = mBleAdapter.getItem(position);
                    if (device == null) return;
                    mSelectBleMac = device.getAddress();
                    if ((InputHelper.startsWithIgnoreCase(device.getName(), "sr") || InputHelper.startsWithIgnoreCase(device.getName(), "05"))
                            && !InputHelper.equals(mSelectBleDevice, "森锐/中移在线")) {
                        mBinding.deviceBtn.setText("森锐/中移在线");
                        mSelectBleDevice = "森锐/中移在线";
                        mSelectedIndex = 0;
                        mFactoryCode = mBleDevices.get(0).code;
                    }
                    if (InputHelper.startsWithIgnoreCase(device.getName(), "hod") && !InputHelper.equals(mSelectBleDevice, "恒鸿达/易普森(661/662)")) {
                        mBinding.deviceBtn.setText("恒鸿达/易普森(661/662)");
                        mSelectBleDevice = "恒鸿达/易普森(661/662)";
                        mSelectedIndex = 1;
                        mFactoryCode = mBleDevices.get(1).code;
                    }
                    showAlertDialog("设备名：" + mSelectBleDevice + "\n" +
                                    "蓝牙名：" + device.getName() + "\n" +
                                    "蓝牙Mac：" + mSelectBleMac + "\n" +
                                    "卡类型：22开头的白卡" + "\n\n" +
                                    "【请确认当前所选设备是否正确且卡已插入设备】",
                            this::readSim, getString(R.string.cancel), () -> scanLeDevice(true));
                } else toast("蓝牙未打开，请手动开启！");
            } else {
                // For an OTG row, the server entry supplies both the name and the factory code.
                // readSim matches that name against its fixed list.
                Factorys factorys = mOtgAdapter.getFactorys(position);
                if (factorys == null) return;
                mSelectOtgDevice = factorys.name;
                mFactoryCode = factorys.code;
                showAlertDialog("【请确认当前所选设备是否正确且卡已插入设备】\n" +
                        "设备名：" + mSelectOtgDevice + "\n" +
                        "卡类型：卡号22开头", this::readSim, null);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Dispatches first on mSimMode, then on transport and device name, to a single WriteSimImpl
     * observable. An unmatched name yields null, and nothing runs. The observable is subscribed on
     * the io scheduler and observed on the main thread. Success requires both
     * RestConstant.hasRpcSuccessfully on the JSON and a SimResult from WriteSimImpl; then the
     * device code is attached, analytics and events are sent, and the callback fires after
     * confirmation.
     */
    private void readSim() {
        if (mSimMode == SimMode.ONLY_READ) {
            readSimICCID();
        } else {
            Timber.w("readSim_BleDevice:" + mSelectBleDevice +
                    " -BleMac- " + mSelectBleMac +
                    " -OtgDevice- " + mSelectOtgDevice +
                    " -hasUseBleAct- " + hasUseBleAct +
                    " -FactoryCode- " + mFactoryCode);
            final Observable<JsonObject> rx;
            final String actDescribe;
            if (hasUseBleAct) {
                actDescribe = "蓝牙-" + mSelectBleDevice + "_" + mSelectBleMac;
                if (InputHelper.equals(mSelectBleDevice, "森锐/中移在线")) {
                    rx = mWriteSimImpl.rxSRSimBle(mSelectBleMac);
                } else if (InputHelper.equals(mSelectBleDevice, "恒鸿达/易普森(661/662)")) {
                    rx = mWriteSimImpl.rxHodSimBle(mSelectBleMac);
                } else {
                    rx = null;
                }
            } else {
                actDescribe = "Otg-" + mSelectOtgDevice;
                if (InputHelper.equals(mSelectOtgDevice, "北京华虹/东信和平EPT38U")) {
                    // Below Android 12 (S) this device is read directly. From S on, it needs an
                    // attached device with USB permission granted.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                        rx = mWriteSimImpl.rxBjhhSimOtg();
                    } else {
                        if (mUsbDevice != null) {
                            if (!mUsbManager.hasPermission(mUsbDevice)) {
                                // No read starts here. Confirming requests permission, and
                                // mUsbReceiver calls readSim again when the grant broadcast
                                // arrives.
                                showAlertDialog(
                                        "【移动大掌柜】需您授予Usb权限，该权限开启后将用于Otg设备写卡功能。",
                                        () -> mUsbManager.requestPermission(mUsbDevice, mPermissionIntent),
                                        () -> toast("用户拒绝授予Usb权限！"));
                                rx = null;
                            } else {
                                toast("Otg已授权，开始读卡...");
                                rx = mWriteSimImpl.rxDxhpSimOtg(mActivity);
                            }
                        } else {
                            toast("未检测到Otg设备或未授权！");
                            rx = null;
                        }
                    }
                } else if (InputHelper.equals(mSelectOtgDevice, "中移在线设备（H1/H2）")) {
                    rx = mWriteSimImpl.rxCmSim();
                } else if (InputHelper.equals(mSelectOtgDevice, "旺POS")) {
                    rx = mWriteSimImpl.rxWposSim();
                } else if (InputHelper.equals(mSelectOtgDevice, "恒鸿达M71")) {
                    rx = mWriteSimImpl.rxHodSimOtg();
                } else if (InputHelper.equals(mSelectOtgDevice, "森锐随身厅")) {
                    rx = mWriteSimImpl.rxSRSimOtg();
                } else if (InputHelper.equals(mSelectOtgDevice, "达闼巨象E602")) {
                    rx = mWriteSimImpl.rxDtSimOtg();
                } else {
                    rx = null;
                }
            }
            // A null observable means an unmatched device or a pending permission request, so the
            // method stops here.
            if (rx == null) return;
            // Set right before subscribing, so the reported duration covers only the device
            // operation.
            mDurationPropsBeginTime = System.currentTimeMillis();
            rx.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new CoreSubscribeResponse<JsonObject>(false) {
                        @Override
                        public void successfully(JsonObject resultJson) {
                            dismissWaitDialog();
                            // The fragment's wait dialog and WriteSimImpl's are both closed on
                            // success and on failure.
                            mWriteSimImpl.dismissAllWait();
                            if (RestConstant.hasRpcSuccessfully(resultJson)) {
                                final SimResult simResult = mWriteSimImpl.getSimResult();
                                if (mSimCallBack != null && simResult != null) {
                                    simResult.setDeviceCode(mFactoryCode);
                                    Timber.i("SimResult: %s", JsonHelper.toJson(simResult));

                                    Analytics.with(requireActivity()).duration(new DurationProps(mDurationPropsBeginTime, DzgGlobal.get().getDzgTariffCode(), mRegNumber, "写卡"));

                                    saveEvent();
                                    showAlertDialog("【写卡成功，请继续后续步骤！】" +
                                            "\n卡号：" + simResult.getCardNo() +
                                            "\n卡类型：" + InputHelper.toNA(simResult.getSimType()), () -> {
                                        // The callback runs only after the success dialog is
                                        // confirmed. The dialog then closes even if state has
                                        // already been saved.
                                        mSimCallBack.callback(actDescribe, simResult);
                                        SimFragment.this.dismissAllowingStateLoss();
                                    });
                                } else {
                                    showErrorDialog("写卡失败，数据回调失败。" + simResult);
                                }
                            } else {
                                showErrorDialog("号卡校验失败！" + resultJson.toString());
                            }
                        }

                        @Override
                        public void failed(int i, Throwable throwable) {
                            dismissWaitDialog();
                            mWriteSimImpl.dismissAllWait();
                            showErrorDialog(throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Sends one analytics event for the transport and device name in use. A name without a branch
     * sends nothing.
     */
    private void saveEvent() {
        if (hasUseBleAct) {
            if (InputHelper.equals(mSelectBleDevice, "森锐/中移在线")) {
                MobHelper.event("600010", "SIM_森锐或中移在线_BLE");
            } else if (InputHelper.equals(mSelectBleDevice, "恒鸿达/易普森(661/662)")) {
                MobHelper.event("600011", "SIM_恒鸿达或易普森_BLE");
            }
        } else {
            if (InputHelper.equals(mSelectOtgDevice, "北京华虹/东信和平EPT38U")) {
                MobHelper.event("600012", "SIM_北京华虹_OTG");
            } else if (InputHelper.equals(mSelectOtgDevice, "中移在线设备（H1/H2）")) {
                MobHelper.event("600013", "SIM_中移在线_OTG");
            } else if (InputHelper.equals(mSelectOtgDevice, "旺POS")) {
                MobHelper.event("600014", "SIM_旺POS_OTG");
            } else if (InputHelper.equals(mSelectOtgDevice, "恒鸿达M71")) {
                MobHelper.event("600015", "SIM_恒鸿达_OTG");
            } else if (InputHelper.equals(mSelectOtgDevice, "森锐随身厅")) {
                MobHelper.event("600016", "SIM_森锐_OTG");
            } else if (InputHelper.equals(mSelectOtgDevice, "达闼巨象E602")) {
                MobHelper.event("600017", "SIM_达闼_OTG");
            }
        }
    }

    /**
     * Read-only counterpart of readSim, used in ONLY_READ mode. Only a few BLE and OTG devices
     * have an ICCID observable; any other choice shows a notice and runs nothing. A non-null
     * SimResult gets the factory code and goes to saveWriteCardInfo. After the user confirms, it
     * is passed to the callback with the transport description.
     */
    private void readSimICCID() {
        Timber.w("readSimICCID" +
                " BleDevice:" + mSelectBleDevice +
                " -BleMac- " + mSelectBleMac +
                " -OtgDevice- " + mSelectOtgDevice +
                " -hasUseBleAct- " + hasUseBleAct +
                " -FactoryCode- " + mFactoryCode);
        final Observable<SimResult> rx;
        final String actDescribe;
        if (hasUseBleAct) {
            actDescribe = "蓝牙-" + mSelectBleDevice + "_" + mSelectBleMac;
            if (InputHelper.equals(mSelectBleDevice, "森锐/中移在线")) {
                rx = mWriteSimImpl.rxSrReadIccid(mSelectBleMac);
            } else if (InputHelper.equals(mSelectBleDevice, "恒鸿达/易普森(661/662)")) {
                rx = mWriteSimImpl.rxHodSimIccid(mSelectBleMac);
            } else {
                rx = null;
            }
        } else {
            actDescribe = "Otg-" + mSelectOtgDevice;
            if (InputHelper.equals(mSelectOtgDevice, "中移在线设备（H1/H2）")) {
                rx = mWriteSimImpl.rxCmSimIccid();
            } else if (InputHelper.equals(mSelectOtgDevice, "恒鸿达M71")) {
                // The OTG variant of this device is called with an empty address.
                rx = mWriteSimImpl.rxHodSimIccid("");
            } else if (InputHelper.equals(mSelectOtgDevice, "森锐随身厅")) {
                rx = mWriteSimImpl.rxSRSimIccidOtg();
            } else {
                rx = null;
            }
        }
        if (rx == null) {
            showAlertDialog("当前设备不支持该功能！支持的设备如下：\n" +
                    "蓝牙：森锐/中移在线\n" +
                    "OTG：中移在线设备（H1/H2）");
        } else {
            rx.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new CoreSubscribeResponse<SimResult>(false) {
                        @Override
                        public void successfully(SimResult simResult) {
                            dismissWaitDialog();
                            mWriteSimImpl.dismissAllWait();
                            if (simResult != null) {
                                simResult.setDeviceCode(mFactoryCode);
                                saveWriteCardInfo(simResult);
                                Timber.i("SimResult: %s", JsonHelper.toJson(simResult));
                                saveEvent();
                                showAlertDialog("读卡成功，请继续后续步骤！（请确认SN码和SIM卡背后的数据是否一致）" +
                                        "\nICCID码：" + simResult.getCardNo() +
                                        "\nSN码：" + simResult.getImsi(), () -> {
                                    mSimCallBack.callback(actDescribe, simResult);
                                    SimFragment.this.dismissAllowingStateLoss();
                                });
                            } else {
                                showErrorDialog("读卡失败。");
                            }
                        }

                        @Override
                        public void failed(int i, Throwable throwable) {
                            dismissWaitDialog();
                            mWriteSimImpl.dismissAllWait();
                            showErrorDialog(throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Returns at once without a draft-box serial number. Otherwise it posts the card number,
     * factory code and IMSI under "extra", ignores the reply and only logs errors.
     */
    @SuppressLint("CheckResult")
    private void saveWriteCardInfo(SimResult simResult) {
        if (InputHelper.isEmpty(mDraftBoxSerialNumber)) return;
        JsonObject params = new JsonObject();
        params.addProperty("draftsOrderId", mDraftBoxSerialNumber);
        JsonObject extra = new JsonObject();
        extra.addProperty("simNo", simResult.getCardNo());
        extra.addProperty("deviceCode", mFactoryCode);
        extra.addProperty("imsi", simResult.getImsi());
        params.add("extra", extra);
        DzgProvider.getDzgRestService().saveWriteCardInfo(RestConstant.parseJson(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(r -> {
                }, throwable -> Timber.e(throwable));
    }

    /**
     * Created lazily in setupBle; scanLeDevice does nothing while this is null.
     */
    private BleScanCallback mLeScanCallback;

    /**
     * Acts only when the adapter exists and is on, and the scanner and callback are available;
     * otherwise nothing changes, not even the button text. Starting arms the 45 s timeout and
     * appends a searching marker to the device button; stopping restores the plain vendor name.
     */
    private void scanLeDevice(final boolean enable) {
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (mBluetoothLeScanner != null && mLeScanCallback != null) {
                String deviceName;
                if (enable) {
                    // Any earlier timeout is removed before posting, so every start gets its own
                    // 45 s limit.
                    uiHandler.removeCallbacks(runnableRunner);
                    uiHandler.postDelayed(runnableRunner, BLE_SCAN_PERIOD);
                    mBluetoothLeScanner.startScan(mLeScanCallback);
                    mBinding.progressBar.show();
                    deviceName = mSelectBleDevice + "【蓝牙搜索中...】";
                } else {
                    mBluetoothLeScanner.stopScan(mLeScanCallback);
                    mBinding.progressBar.hide();
                    deviceName = mSelectBleDevice;
                }
                mBinding.deviceBtn.setText(deviceName);
            }
        }
    }

    /**
     * Runs after BLE_SCAN_PERIOD. It stops the scan and, if no matching device was found, hides
     * the progress bar and offers to scan again. When the list is not empty, it only stops the
     * scan.
     */
    private final Runnable runnableRunner = new Runnable() {
        @Override
        public void run() {
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                mBluetoothLeScanner.stopScan(mLeScanCallback);
                if (mBleAdapter != null && mBleAdapter.getItemCount() <= 0) {
                    mBinding.progressBar.hide();
                    showAlertDialog("未搜索到可用设备，请确认：\n\n" +
                                    "1、设备是否开机或电量是否充足？\n" +
                                    "2、部分设备为了省电过一段时间会自动休眠！可以重启设备试试看。\n" +
                                    "3、请确保手机和读证设备距离较近。",
                            () -> scanLeDevice(true));
                }
            }
        }
    };

    /**
     * Static, holding the adapter only through a WeakReference, so results arriving after the
     * adapter is collected are dropped. It keeps its own list of devices whose names start with
     * "sr", "05" or "hod", ignoring case, and hands the whole list to the adapter on each match.
     */
    private static class BleScanCallback extends ScanCallback {
        private final List<BluetoothDevice> mBleDevices = new ArrayList<>();
        private final WeakReference<BleAdapter> mWeakAdapter;

        public BleScanCallback(BleAdapter act) {
            mWeakAdapter = new WeakReference<>(act);
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onScanResult(final int callbackType, final ScanResult result) {
            super.onScanResult(callbackType, result);
            final BleAdapter adapter = mWeakAdapter.get();
            if (adapter == null) return;
            final BluetoothDevice device = result.getDevice();
            final String name = device.getName();
            // Devices that advertise no name are skipped and never appear in the list.
            if (InputHelper.isEmpty(name)) return;
            Timber.d("ScanName： " + name + " -callbackType- " + callbackType);
            if (InputHelper.startsWithIgnoreCase(name, "sr") ||
                    InputHelper.startsWithIgnoreCase(name, "05") ||
                    InputHelper.startsWithIgnoreCase(name, "hod")) {
                // BluetoothDevice equality compares addresses, so repeated advertisements from one
                // reader add only one entry.
                if (!mBleDevices.contains(device)) mBleDevices.add(device);
                adapter.set(mBleDevices);
            }
        }
    }

    /**
     * Position 1 selects Bluetooth; any other position restores the OTG list held in mOtgDevices.
     */
    private final TabLayoutSelected tabSelected = new TabLayoutSelected() {
        @Override
        public void selected(TabLayout.Tab tab, CharSequence tabText, int position) {
            hasUseBleAct = position == 1;
            if (hasUseBleAct) {
                setupBle();
            } else {
                mBinding.spinnerView.setVisibility(View.GONE);
                mBinding.recyclerView.setAdapter(mOtgAdapter);
                mOtgAdapter.setFactorys(mOtgDevices);
            }
        }
    };

    /**
     * The receivers and destroy are wrapped because unregisterReceiver throws for a receiver that
     * is not registered, and that exception also skips WriteSimImpl.destroy. The scan is stopped
     * before mBluetoothAdapter and mBinding are cleared, because scanLeDevice needs both.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            mContext.unregisterReceiver(mUsbReceiver);
            mActivity.unregisterReceiver(mBleReceiver);
            if (mWriteSimImpl != null) mWriteSimImpl.destroy();
        } catch (Exception ignored) {
        }
        mBleAdapter.setOnItemClickListener(null);
        mOtgAdapter.setOnItemClickListener(null);
        mBinding.tabLayout.removeAllTabs();
        mBinding.tabLayout.removeOnTabSelectedListener(tabSelected);
        scanLeDevice(false);
        mBluetoothAdapter = null;
        mBinding = null;
    }

    /**
     * Filled by getDevices. The order of mBleDevices defines the indexes that selectDevice and
     * onItemClick use.
     */
    private final List<Factorys> mBleDevices = new ArrayList<>();
    private final List<Factorys> mOtgDevices = new ArrayList<>();
    /**
     * Code of the selected device. It is reassigned on every device choice, attached to each
     * SimResult and sent with draft-box saves.
     */
    private String mFactoryCode = "srble";
}
