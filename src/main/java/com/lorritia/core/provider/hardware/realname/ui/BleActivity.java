/*
 * Lets the user pick a nearby Bluetooth LE ID-card reader and read a card through it. onCreate
 * wires the views, then enableBluetooth asks for permissions and location, builds the scan
 * callback and starts the first scan. BleScanCallback filters results by the factory code and
 * pushes them into BleAdapter. Picking a listed device or the saved history device stops scanning
 * and opens a confirm dialog, which routes by name prefix either to rxSunrise, which first fetches
 * a serial number from the REST service, or to doRxRead. A successful read saves the device as
 * history and hands the result to readAction, while a Runnable posted on uiHandler ends each scan.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dylanc.activityresult.launcher.EnableBluetoothLauncher;
import com.lorritia.core.R;
import com.lorritia.core.data.dao.Factorys;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.databinding.ActivityBleBinding;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.provider.hardware.BleAdapter;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.hardware.realname.VerifiedImpl;
import com.lorritia.core.provider.rest.CoreSubscribeResponse;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.ui.dialog.MaterialAlertDialog;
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

public class BleActivity extends BaseReadActivity {

    /**
     * 45 * 1000 = 45000 ms, so runnableRunner stops a scan 45 seconds after it starts.
     */
    private static final long SCAN_PERIOD = 45 * 1000;
    private ActivityBleBinding mBinding;
    private BluetoothAdapter mBtAdapter;
    private BluetoothLeScanner mBluetoothLeScanner;
    /**
     * Null until permissions and location are granted; scanLeDevice does nothing while it is null,
     * so no scan can start earlier.
     */
    private BleScanCallback mLeScanCallback;
    private BleAdapter mAdapter;
    private VerifiedImpl mVerifiedImpl;
    private EnableBluetoothLauncher mBluetoothLauncher;
    /**
     * Saved history entry for the current factory code, read once in onCreate and split on "&":
     * index 1 is shown as the device name and index 2 is used as its MAC. Values shorter than 5
     * characters count as no history.
     */
    private String historyDevice;
    /**
     * Set only by updateTitle; the title click uses it to choose between stopping and starting a
     * scan, and the refresh button ignores clicks while it is true.
     */
    private boolean bleScanning;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getIntent().getExtras();
        // Without extras the screen has no factory or verification values to work with, so it
        // closes at once.
        if (bundle == null) {
            toast("启动失败，缺少必要参数！");
            supportFinishAfterTransition();
            return;
        }
        // Called before the base-class fields mVerIdentificationNumber, mDzgBusinessCode and
        // mFactorys are read below.
        getExtras(bundle);
        mBinding = ActivityBleBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBluetoothLauncher = new EnableBluetoothLauncher(this);
        mVerifiedImpl = new VerifiedImpl(this, mVerIdentificationNumber, mDzgBusinessCode);
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            mBtAdapter = bluetoothManager.getAdapter();
        }

        // mBtAdapter stays null when there is no Bluetooth service, in which case this block is
        // skipped and scanLeDevice later reports Bluetooth as off.
        if (mBtAdapter != null && !mBtAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // setAction replaces the enable action, so the launched intent asks for
            // discoverability with a duration extra of 2210 seconds; the toast shows right away,
            // whatever the user chooses.
            enableBtIntent.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            enableBtIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
                    2210);
            startActivity(enableBtIntent);
            toast("自动打开蓝牙失败，请手动开启！");
        }

        // Closing from the title sets result code 1, the same code onBackPressed and updateTitle
        // use.
        mBinding.topbar.setTitle("设备列表", v -> {
            setResult(1);
            supportFinishAfterTransition();
        });

        mBinding.editBtn.setOnClickListener(v -> editBleName());

        final String title = "附近的 (" + mFactorys.name + ") 设备";
        mBinding.deviceDesc.setText(title);
        historyDevice = VerifiedConstant.getHistoryDevice(mFactorys.code);
        Timber.e("getHistoryDevice:  " + historyDevice + " -DeviceCode- " + mFactorys.code);
        // The length check guards the split below; an entry under 5 characters keeps the history
        // row hidden.
        if (!InputHelper.isEmpty(historyDevice) && historyDevice.length() >= 5) {
            final String[] split = historyDevice.split("&");
            mBinding.historyDevice.setText(split[1]);
            mBinding.historyView.setVisibility(View.VISIBLE);
        }
        // Any running scan is stopped first so the list doesn't change behind the confirm dialog;
        // isHistory true only affects the log line in dialog.
        mBinding.historyDevice.setOnClickListener(v -> {
            scanLeDevice(false);
            if (InputHelper.isEmpty(historyDevice) || historyDevice.length() < 5) return;
            final String[] strings = historyDevice.split("&");
            dialog(true, strings[1], strings[2]);
        });

        mBinding.btRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BleAdapter();
        mBinding.btRecyclerView.setAdapter(mAdapter);
        // A tap stops the scan and passes the device's advertised name and MAC to the same confirm
        // dialog the history row uses.
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            if (mAdapter.getItemCount() <= 0) return;
            final BluetoothDevice bluetoothDevice = mAdapter.getItem(i);
            if (bluetoothDevice == null) return;
            scanLeDevice(false);
            final String mBleName = bluetoothDevice.getName();
            final String mBleMac = bluetoothDevice.getAddress();
            dialog(false, mBleName, mBleMac);
        });

        // Permission and Bluetooth setup runs on every create; scanning only begins inside its
        // success callback.
        enableBluetooth();

        // throttleFirst passes the first tap and drops further taps for 2 seconds, so a double tap
        // can't start and then at once stop a scan; AutoDispose ends the subscription with the
        // lifecycle.
        RxView.clicks(mBinding.topbar.getTitle())
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(unit -> {
                    if (bleScanning) {
                        scanLeDevice(false);
                    } else {
                        mAdapter.clear();
                        scanLeDevice(true);
                    }
                });
        // Starts a fresh scan only when none is running; during a scan the button is also
        // invisible.
        RxView.clicks(mBinding.refreshBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(unit -> {
                    if (bleScanning) return;
                    mAdapter.clear();
                    scanLeDevice(true);
                });
    }

    /**
     * All three Bluetooth permissions must be granted or the screen closes. After that the
     * launcher handles Bluetooth and location: a true result builds the scan callback and starts
     * scanning, the second callback shows a rationale dialog whose confirm calls launcher.launch,
     * and the third shows a dialog whose confirm reruns this whole method.
     */
    private void enableBluetooth() {
        XXPermissions.with(this)
                .permission(Manifest.permission.BLUETOOTH_SCAN)
                .permission(Manifest.permission.BLUETOOTH_CONNECT)
                .permission(Manifest.permission.BLUETOOTH_ADVERTISE)
                .request((permissions, allGranted) -> {
                    if (!allGranted) {
                        toast("未允许蓝牙相关权限，无法使用蓝牙功能！");
                        supportFinishAfterTransition();
                        return;
                    }
                    mBluetoothLauncher.launchAndEnableLocation(R.string.enable_location_reason, it -> {
                        if (it) {
                            mLeScanCallback = new BleScanCallback(mAdapter, mFactorys);
                            scanLeDevice(true);
                        }
                    }, launcher -> showAlertDialog(getString(R.string.bluetooth_need_location_permission), launcher::launch), () -> {
                        showAlertDialog(getString(R.string.need_location_permission), this::enableBluetooth);
                    });
                });
    }

    /**
     * The old name in the rename dialog is read fresh from storage, but the saved entry pairs the
     * new name with the MAC from historyDevice as loaded in onCreate, under the same factory code.
     * An empty input leaves storage and the label unchanged.
     */
    private void editBleName() {
        String deviceHistory = VerifiedConstant.getHistoryDevice(mFactorys.code);
        if (InputHelper.isEmpty(deviceHistory) || deviceHistory.length() < 5) return;
        final String[] strings = deviceHistory.split("&");
        final String oldName = strings[1];
        final MaterialAlertDialog dialog = new MaterialAlertDialog(this);
        dialog.show("设备重命名", oldName, s -> {
            if (InputHelper.isEmpty(s)) {
                toast("名称未更改");
            } else {
                if (!InputHelper.isEmpty(historyDevice) && historyDevice.length() >= 5) {
                    final String[] strings1 = historyDevice.split("&");
                    VerifiedConstant.setHistoryDevice(new Factorys(mFactorys.code, s, mFactorys.description, mFactorys.id), strings1[2]);
                }
                mBinding.historyDevice.setText(s);
                toast("更改成功");
            }
        }, () -> toast("名称未更改"));
    }

    /**
     * Confirm routes by name: names starting with "sr" or "05", ignoring case, go to rxSunrise,
     * others to doRxRead, and a missing name or MAC only shows a toast. Cancel clears the list and
     * restarts scanning.
     */
    private void dialog(boolean isHistory, final String mBleName, final String mBleMac) {
        Timber.i("dialog： " + isHistory + " - name - " + mBleName + " - mac - " + mBleMac);
        showAlertDialog("所选设备信息\n设备名：" + mBleName + "\n设备Mac值：" + mBleMac + "\n\n【注意：首次连接蓝牙设备时需同意蓝牙配对请求！】",
                () -> {
                    if (InputHelper.isEmpty(mBleName) || InputHelper.isEmpty(mBleMac)) {
                        toast("设备不支持！");
                    } else if (InputHelper.startsWithIgnoreCase(mBleName, "sr") ||
                            InputHelper.startsWithIgnoreCase(mBleName, "05")) {
                        rxSunrise(mBleName, mBleMac);
                    } else {
                        doRxRead(mBleName, mBleMac);
                    }
                }, getString(R.string.cancel), () -> {
                    mAdapter.clear();
                    scanLeDevice(true);
                });
    }

    /**
     * Picks the reader call by case-insensitive name prefix: "st" to rxSdxt, "hod" to rxHod, "cvr"
     * to rxHs. Any other name returns silently with no message.
     */
    private void doRxRead(final String mBleName, final String mBleMac) {
        Observable<Realname> realnameObservable = null;
        if (InputHelper.startsWithIgnoreCase(mBleName, "st")) {
            realnameObservable = mVerifiedImpl.rxSdxt(mBleMac);
        } else if (InputHelper.startsWithIgnoreCase(mBleName, "hod")) {
            realnameObservable = mVerifiedImpl.rxHod(mBleMac);
        } else if (InputHelper.startsWithIgnoreCase(mBleName, "cvr")) {
            realnameObservable = mVerifiedImpl.rxHs(mBleMac);
        }
        if (realnameObservable == null) return;
        // Start time of the read, recorded just before subscribing; the field is declared in the
        // base class.
        mDurationPropsBeginTime = System.currentTimeMillis();
        // The read runs on the io scheduler, results come back on the main thread, and the
        // subscription is disposed at ON_DESTROY.
        realnameObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new CoreSubscribeResponse<Realname>(false) {
                    @Override
                    public void successfully(Realname realname) {
                        dismissWaitDialog();
                        mBinding.historyDevice.setText(mBleName);
                        mBinding.historyView.setVisibility(View.VISIBLE);
                        // History is written only after a successful read, so a device that never
                        // returned a card is not remembered; for example name "HOD-1" and its MAC
                        // become the new entry for mFactorys.code.
                        VerifiedConstant.setHistoryDevice(new Factorys(mFactorys.code,
                                mBleName, mFactorys.description, mFactorys.id), mBleMac);
                        readAction(realname, null);
                    }

                    @Override
                    public void failed(int code, Throwable throwable) {
                        dismissWaitDialog();
                        // Retry calls doRxRead again with the same name and MAC, rerunning the
                        // prefix check.
                        showErrorDialog(throwable.getMessage() + "【是否重试？】",
                                () -> doRxRead(mBleName, mBleMac), getString(R.string.cancel), null);
                    }
                });

    }

    /**
     * Two steps: the serial number request must succeed with a non-empty body, and only then is
     * that body passed with the MAC to rxSrBle. An empty body or an unsuccessful response becomes
     * an error, which reaches failed() and offers a retry.
     */
    private void rxSunrise(final String mBleName, final String mBleMac) {
        showWaitDialog("校验中...");
        mDurationPropsBeginTime = System.currentTimeMillis();
        DzgProvider.getDzgRestService()
                .serialNumber()
                .observeOn(Schedulers.io())
                .flatMap(response -> {
                    dismissWaitDialog();
                    if (response.successfully()) {
                        final String s = response.body();
                        if (!InputHelper.isEmpty(s)) {
                            return mVerifiedImpl.rxSrBle(mBleMac, s);
                        } else {
                            return Observable.error(new Throwable("设备校验不通过！"));
                        }
                    } else {
                        return Observable.error(new Throwable(response.error()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new CoreSubscribeResponse<Realname>(false) {
                    @Override
                    public void successfully(Realname realname) {
                        dismissWaitDialog();
                        mBinding.historyDevice.setText(mBleName);
                        mBinding.historyView.setVisibility(View.VISIBLE);
                        VerifiedConstant.setHistoryDevice(new Factorys(mFactorys.code,
                                mBleName, mFactorys.description, mFactorys.id), mBleMac);
                        readAction(realname, null);
                    }

                    @Override
                    public void failed(int code, Throwable throwable) {
                        dismissWaitDialog();
                        if (mVerifiedImpl != null) mVerifiedImpl.dismissWaitDialog();
                        showErrorDialog(throwable.getMessage() + " 是否重试？",
                                () -> rxSunrise(mBleName, mBleMac), getString(R.string.cancel), null);
                    }
                });
    }

    /**
     * Each call fetches mBluetoothLeScanner again from the adapter. Starting clears the list,
     * schedules runnableRunner after SCAN_PERIOD and starts the scan; stopping only stops it. Both
     * update the title and bleScanning through updateTitle.
     */
    private void scanLeDevice(final boolean enable) {
        Timber.e("scanLeDevice:  " + enable + " -BtAdapter- " + mBtAdapter);
        if (isBluetoothAvailable()) {
            toast("蓝牙未开启，开启后再试！");
            return;
        }
        // Before enableBluetooth succeeds there is no callback, so calls from onPause or early
        // clicks do nothing.
        if (mLeScanCallback == null) return;
        mBluetoothLeScanner = mBtAdapter.getBluetoothLeScanner();
        // The stop still pending from an earlier scan is dropped, so it can't end a later one.
        uiHandler.removeCallbacks(runnableRunner);
        if (enable) {
            updateTitle(true);
            // Only the adapter is cleared; BleScanCallback keeps its own device list across scans,
            // so the first result of a new scan sets every device found in earlier scans back into
            // the list.
            mAdapter.clear();
            uiHandler.postDelayed(runnableRunner, SCAN_PERIOD);
            mBluetoothLeScanner.startScan(mLeScanCallback);
        } else {
            updateTitle(false);
            mBluetoothLeScanner.stopScan(mLeScanCallback);
        }
    }

    // Returns true when Bluetooth is missing or not switched on.
    private boolean isBluetoothAvailable() {
        return mBtAdapter == null || !mBtAdapter.isEnabled() || mBtAdapter.getState() != BluetoothAdapter.STATE_ON;
    }

    /**
     * The close listener is passed again with each title, so both title states close the screen
     * with result code 1.
     */
    private void updateTitle(final boolean runner) {
        final String title;
        if (runner) {
            title = "扫描设备中...[点击停止]";
        } else {
            title = "设备列表";
        }
        mBinding.topbar.setTitle(title, v -> {
            setResult(1);
            supportFinishAfterTransition();
        });
        bleScanning = runner;
        if (runner) {
            mBinding.progressBar.show();
        } else {
            mBinding.progressBar.hide();
        }
        // INVISIBLE keeps the button's space in the layout while a scan runs.
        mBinding.refreshBtn.setVisibility(runner ? View.INVISIBLE : View.VISIBLE);
    }

    private final Runnable runnableRunner = new Runnable() {

        @Override
        public void run() {
            // With Bluetooth off or missing at timeout the runnable returns without stopping the
            // scan or resetting the title.
            if (isBluetoothAvailable()) {
                return;
            }
            updateTitle(false);
            mBluetoothLeScanner.stopScan(mLeScanCallback);
            // An empty list after a full scan shows tips, and confirming starts another 45-second
            // scan.
            if (mAdapter != null && mAdapter.getItemCount() <= 0) {
                showAlertDialog("未搜索到可用设备，请确认：\n\n1、设备是否开机或电量是否充足？\n2、部分设备为了省电过一段时间会自动休眠！可以重启设备试试看。" +
                        "\n3、请确保手机和读证设备距离较近。", () -> scanLeDevice(true));
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Scanning stops whenever the screen leaves the foreground; it restarts only through the
        // title, refresh or dialog actions.
        scanLeDevice(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVerifiedImpl != null) {
            mVerifiedImpl.discovery();
        }
        if (mBinding != null) {
            mBinding.progressBar.hide();
        }
        // Nulling the binding after hiding the progress bar drops this activity's hold on the view
        // hierarchy.
        mBinding = null;
    }

    @Override
    public void onBackPressed() {
        setResult(1);
        super.onBackPressed();
    }

    /**
     * Static with weak references, so the scanner holding this callback doesn't keep the adapter
     * or factory object reachable.
     */
    private static class BleScanCallback extends ScanCallback {

        private final WeakReference<BleAdapter> mWeakAdapter;
        private final List<BluetoothDevice> mBleDevices = new ArrayList<>();
        private final WeakReference<Factorys> mWeakFactorys;

        public BleScanCallback(BleAdapter act, Factorys factorys) {
            mWeakAdapter = new WeakReference<>(act);
            mWeakFactorys = new WeakReference<>(factorys);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            final BleAdapter adapter = mWeakAdapter.get();
            final Factorys factorys = mWeakFactorys.get();
            if (adapter == null || factorys == null) return;
            final BluetoothDevice device = result.getDevice();
            final String mBleName = device.getName();
            if (InputHelper.isEmpty(mBleName)) return;
            // Factory codes "sr" and "05" share a filter that accepts names starting with either;
            // any other code accepts names starting with that code, ignoring case. For example
            // code "hod" accepts "HOD_123" but drops "cvr-1".
            if (InputHelper.equals("sr", factorys.code) ||
                    InputHelper.equals("05", factorys.code)) {
                if (InputHelper.startsWithIgnoreCase(mBleName, "sr") ||
                        InputHelper.startsWithIgnoreCase(mBleName, "05")) {
                    // contains relies on BluetoothDevice.equals, which compares addresses, so a
                    // device that advertises repeatedly is listed once.
                    if (!mBleDevices.contains(device)) mBleDevices.add(device);
                }
            } else {
                if (InputHelper.startsWithIgnoreCase(mBleName, factorys.code)) {
                    if (!mBleDevices.contains(device)) mBleDevices.add(device);
                }
            }
            // The whole list is pushed on every named result, matching or not, as long as adapter
            // and factory are still reachable.
            adapter.set(mBleDevices);
        }
    }
}
