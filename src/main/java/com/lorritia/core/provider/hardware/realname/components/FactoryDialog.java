/*
 * Bottom popup that lets the user choose how an identity card is read: from a list of NFC readers,
 * from a list of Bluetooth readers, or, when the permission flags allow, by typing the card fields
 * by hand. set must run before the popup is created, because onCreate reads the flags, the
 * permission string and the device lists that set fills in. A list tap stores the item in
 * mSelectedItem and goes through goToNfc or goToBle, which check the radio hardware, ask the user
 * to confirm and pass the device to the FactorySelected callback. The manual tab instead builds a
 * Realname and passes that, and each successful hand-off dismisses the popup.
 */
package com.lorritia.core.provider.hardware.realname.components;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorritia.core.R;
import com.lorritia.core.data.dao.Factorys;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.databinding.FragmentFactoryBinding;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.DateHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.interfaces.FactorySelected;
import com.lorritia.core.interfaces.TabLayoutSelected;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.hardware.realname.ui.adapters.DeviceAdapter;
import com.lorritia.core.ui.dialog.MaterialAlertDialog;
import com.evernote.android.state.State;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.tabs.TabLayout;
import com.hjq.toast.Toaster;
import com.jakewharton.rxbinding3.view.RxView;
import com.lanke.nfcreadlibrary.utils.ConfigUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Description: 选择读证设备
 */
public class FactoryDialog extends BottomPopupView {

    /**
     * Shared by both list tabs: the tab listener swaps which list it shows, and the click handler
     * reads items back from it by position.
     */
    private DeviceAdapter mAdapter;

    /**
     * Set by a list tap or by the history row, then read by goToNfc and goToBle; it stays set when
     * the tab changes.
     */
    private Factorys mSelectedItem;

    /**
     * Filled by getList from entries of type 1; entries of type 2 go to mBleDevices.
     */
    private List<Factorys> mNfcDevices;
    private List<Factorys> mBleDevices;
    /**
     * Receives the result, either a device with a null Realname or a null device with a
     * hand-entered Realname. When this is null no hand-off happens and the popup stays open.
     */
    private FactorySelected mFactorySelected;
    /**
     * True only while the second tab is selected; it sends list taps to goToBle instead of the NFC
     * checks.
     */
    private boolean useSelectedBleDevice;
    /**
     * Null until onCreate binds the layout, so getInputView and every view access depend on
     * onCreate having run.
     */
    private FragmentFactoryBinding mBinding;
    @State
    boolean per1895a = false;
    @State
    boolean per1895c = false;
    @State
    String mSmallPerString;
    @State
    String mVerIdentificationNumber;

    public FactoryDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Stores the flags, the permission string and the locked identity number that onCreate reads,
     * then splits the JSON into the two device lists. The lists are created once and then appended
     * to, so a second call adds new devices to those already held. Returns this for chaining.
     */
    public FactoryDialog set(String json, boolean perm1895a, boolean perm1895c, String smallPerm,
                             String identificationNumber, FactorySelected selected) {
        this.per1895a = perm1895a;
        this.per1895c = perm1895c;
        this.mSmallPerString = smallPerm;
        this.mVerIdentificationNumber = identificationNumber;
        this.mFactorySelected = selected;
        getList(json);
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.fragment_factory;
    }

    /**
     * Valid only after onCreate has bound the layout.
     */
    public AppCompatEditText getInputView() {
        return this.mBinding.nameEdit.getInputView();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.mBinding = FragmentFactoryBinding.bind(getPopupImplView());
        // The manual tab appears when per1895a is set, or when per1895c is set and the permission
        // string contains either of the two markers. Only that second case shows the accBook
        // switch, whose state later picks the input flag.
        boolean isOwnOECD = InputHelper.contains(mSmallPerString, "isOwnChannels");
        boolean hasTrafficPermit = InputHelper.contains(mSmallPerString, "a882");
        boolean isPsychologicalBook = (isOwnOECD && per1895c) || (!isOwnOECD && per1895c && hasTrafficPermit);

        // The first tab is selected here, before the listener is attached below, so the listener
        // does not fire for it. That is why the NFC list is loaded into the adapter by hand and
        // the history row is not set up until a tab is chosen.
        mBinding.tabLayout.addTab(mBinding.tabLayout.newTab().setText("NFC读证"), true);
        mBinding.tabLayout.addTab(mBinding.tabLayout.newTab().setText("蓝牙读证"));

        if (per1895a || isPsychologicalBook) {
            mBinding.tabLayout.addTab(mBinding.tabLayout.newTab().setText("手输办理"));
            mBinding.accBook.setVisibility(isPsychologicalBook ? View.VISIBLE : View.GONE);
            mBinding.idCard.setChecked(true);
        }
        mBinding.tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        mBinding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new DeviceAdapter();
        mBinding.recyclerView.setAdapter(mAdapter);
        mAdapter.setFactorys(mNfcDevices);

        mBinding.tabLayout.addOnTabSelectedListener(listener);
        // A known identity number is shown locked so a manual entry cannot change it; otherwise
        // the field stays editable.
        if (!InputHelper.isEmpty(mVerIdentificationNumber)) {
            mBinding.idEdit.setEnabled(false);
            mBinding.idEdit.setTextTxt(mVerIdentificationNumber);
        } else {
            mBinding.idEdit.setEnabled(true);
        }
        // On the Bluetooth tab a tap always goes to goToBle. On the NFC tab two named models are
        // accepted only when the matching device check passes. One of them calls goToNfc without
        // verification, skipping the NFC adapter and selection checks, because its model check has
        // passed and the item here is known to be non-null.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mSelectedItem = mAdapter.getFactorys(position);
            if (mSelectedItem == null) {
                Toaster.show("设备选择失败！");
                return;
            }
            if (useSelectedBleDevice) {
                goToBle(false);
                return;
            }
            if (InputHelper.equalsIgnoreCase(mSelectedItem.name, "维诺信")) {
                if (ConfigUtils.isTrueDevice()) {
                    goToNfc(true, false);
                } else {
                    Toaster.show("你当前的设备不是维诺信！");
                }
            } else if (InputHelper.equalsIgnoreCase(mSelectedItem.name, "恒鸿达M71")) {
                if (AppHelper.hasHodModel()) {
                    goToNfc(false, false);
                } else {
                    Toaster.show("你当前的设备不是恒鸿达M71！");
                }
            } else {
                goToNfc(true, false);
            }
        });

        // Each button ignores taps within two seconds of the last accepted one and unsubscribes
        // when this popup's lifecycle reaches ON_DESTROY.
        RxView.clicks(mBinding.nationalBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> selectNational());

        RxView.clicks(mBinding.validityPeriodBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> selectValidityPeriod());
        // Debuggable builds prefill every manual field with sample data so the submit path can be
        // run without typing.
        if (AppHelper.isDebuggable()) {
            mBinding.nameEdit.setTextTxt("测试用户");
            mBinding.idEdit.setTextTxt("110101199001010011");
            mBinding.addressEdit.setTextTxt("示例省示例市示例路1号");
            mBinding.agencyEdit.setTextTxt("示例市公安局");
            mBinding.validityPeriodBtn.setText("20370714");
            mBinding.nationalBtn.setText("汉族");
            mBinding.remarkEdit.setTextTxt("测试专用数据，模拟");
        }
        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> {
                    // Without a callback a submit does nothing, not even validation.
                    if (null == mFactorySelected) return;
                    String name = InputHelper.toString(mBinding.nameEdit);
                    String national = InputHelper.toString(mBinding.nationalBtn);
                    String id = InputHelper.toString(mBinding.idEdit);
                    String address = InputHelper.toString(mBinding.addressEdit);
                    String agency = InputHelper.toString(mBinding.agencyEdit);
                    String period = InputHelper.toString(mBinding.validityPeriodBtn);
                    String remark = InputHelper.toString(mBinding.remarkEdit);

                    // Checks run in form order and stop at the first failure with a toast, so one
                    // problem is reported per tap. Minimum lengths are 2 characters for the name,
                    // 6 for the address, and 4 for the agency and the remark.
                    if (InputHelper.isEmpty(name) || name.length() < 2) {
                        Toaster.show("未填写有效的姓名");
                        return;
                    }
                    if (InputHelper.isEmpty(national)) {
                        Toaster.show("您还未选择民族");
                        return;
                    }
                    if (!InputHelper.isIdentificationNumber(id)) {
                        Toaster.show("未填写有效身份证号");
                        return;
                    }
                    if (InputHelper.isEmpty(address) || address.length() <= 5) {
                        Toaster.show("未填写有效证件地址");
                        return;
                    }
                    if (InputHelper.isEmpty(agency) || agency.length() < 4) {
                        Toaster.show("未填写有效签证机关");
                        return;
                    }
                    if (InputHelper.isEmpty(period)) {
                        Toaster.show("您还未选择证件有效期");
                        return;
                    }
                    if (InputHelper.isEmpty(remark) || remark.length() < 4) {
                        Toaster.show("未填写有效手输原因");
                        return;
                    }

                    // Birthday and sex come from fixed positions in the number. For the 18-digit
                    // sample 110101199001010011, positions 6 to 13 give 19900101 and digits 14 to
                    // 16 give 001, which is odd, so male. A 15-digit number gets 19 put before its
                    // two-digit year and uses its last three digits. Any other length leaves both
                    // values null, and the number is rejected below.
                    String birthday = null, sex = null;
                    int length = id.length();
                    if (length == 15) {
                        String birthdayOfYear = "19" + id.substring(6, 8);
                        birthday = birthdayOfYear + id.substring(8, 10) + id.substring(10, 12);
                        int n = Integer.parseInt(id.substring(id.length() - 3));
                        sex = n % 2 == 0 ? "女" : "男";
                    } else if (id.length() == 18) {
                        String birthdayOfYear = id.substring(6, 10);
                        birthday = birthdayOfYear + id.substring(10, 12) + id.substring(12, 14);
                        int n = Integer.parseInt(id.substring(id.length() - 4, id.length() - 1));
                        sex = n % 2 == 0 ? "女" : "男";
                    }
                    if (InputHelper.isEmpty(birthday) || InputHelper.isEmpty(sex)) {
                        Toaster.show("身份证号码非法，请检查");
                        return;
                    }

                    Realname realname = new Realname();
                    realname.setName(name);
                    realname.setGender(sex);
                    realname.setNational(national);
                    realname.setBirthday(birthday);
                    realname.setAddress(address);
                    realname.setIdentification_number(id);
                    realname.setIssued(agency);
                    realname.setValidity_period(period);
                    realname.setRemark(remark);
                    // The input flag is 7 when the accBook switch is checked and 1 otherwise; the
                    // switch is visible only in the case set up in onCreate.
                    String inputFlag = mBinding.accBook.isChecked() ? "7" : "1";
                    realname.setInputFlag(inputFlag);
                    // A null device tells the callback this is a manual entry; the history
                    // argument is false.
                    mFactorySelected.selected(null, realname, false);
                    smartDismiss();
                });
    }

    /**
     * Runs on each switch to the first or second tab, and only when either permission flag is set;
     * otherwise the history row keeps whatever visibility it had.
     */
    private void setupHistory(boolean isNfc) {
        if (per1895a || per1895c) {
            // Any exception, such as a stored value with no & and so no second part, is swallowed
            // and leaves the row's visibility as it was.
            try {
                String history = VerifiedConstant.getHistoryDevice(null);
                boolean isEmpty = InputHelper.isEmpty(history);
                // The stored value is split on '&'. The first part is "nfc" or a Bluetooth type,
                // the second is the shown name, and the third (the mac, empty for NFC, so then
                // dropped by split) is passed as the third Factorys argument. A Bluetooth entry
                // without it can't be replayed and is not shown.
                boolean ok = !isEmpty && history.length() >= 5;
                if (ok) {
                    String[] array = history.split("&");
                    Timber.d("HistoryDevice: %s", history);
                    String name = array[1];
                    String text = "上次使用设备：" + name;
                    // The label text is set on both tabs, but the row itself is always hidden on
                    // the NFC tab.
                    boolean isBle = !InputHelper.equals("nfc", array[0]) && array.length > 2;
                    mBinding.historyText.setText(text);
                    if (isNfc) {
                        mBinding.historyView.setVisibility(View.GONE);
                        mBinding.historyLine.setVisibility(View.GONE);
                        mBinding.replaceText.setVisibility(View.GONE);
                    } else {
                        mBinding.historyView.setVisibility(isBle ? View.VISIBLE : View.GONE);
                        mBinding.historyLine.setVisibility(isBle ? View.VISIBLE : View.GONE);
                        mBinding.replaceText.setVisibility(isBle ? View.VISIBLE : View.GONE);
                    }
                    // The listener is replaced on each call and captures isNfc, so a listener set
                    // up on the NFC tab does nothing. On the Bluetooth tab it rebuilds the device
                    // from the stored parts, with -1 as the fourth argument, and goes straight to
                    // the callback through goToBle without the confirmation dialog.
                    mBinding.goHistory.setOnClickListener(v -> {
                        if (!isNfc) {
                            mSelectedItem = new Factorys(array[0], name, array[2], "-1");
                            goToBle(true);
                        }
                    });
                } else {
                    mBinding.historyView.setVisibility(View.GONE);
                    mBinding.historyLine.setVisibility(View.GONE);
                    mBinding.replaceText.setVisibility(View.GONE);
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Maps tab positions to views: 0 shows the NFC list, 1 the Bluetooth list, and 2 the manual
     * form with the history row hidden. Positions 0 and 1 also hide any keyboard left open by the
     * form.
     */
    private final TabLayout.OnTabSelectedListener listener = new TabLayoutSelected() {
        @Override
        public void selected(TabLayout.Tab tab, CharSequence title, int position) {
            useSelectedBleDevice = position == 1;
            if (position == 0) {
                mAdapter.setFactorys(mNfcDevices);
                mBinding.inputLayout.setVisibility(View.GONE);
                mBinding.recyclerView.setVisibility(View.VISIBLE);
                ViewHelper.hideKeyboard(mBinding.nameEdit);
                setupHistory(true);
            } else if (position == 1) {
                mAdapter.setFactorys(mBleDevices);
                mBinding.inputLayout.setVisibility(View.GONE);
                mBinding.recyclerView.setVisibility(View.VISIBLE);
                ViewHelper.hideKeyboard(mBinding.nameEdit);
                setupHistory(false);
            } else if (position == 2) {
                mBinding.inputLayout.setVisibility(View.VISIBLE);
                mBinding.recyclerView.setVisibility(View.GONE);
                mBinding.historyView.setVisibility(View.GONE);
                mBinding.historyLine.setVisibility(View.GONE);
                mBinding.replaceText.setVisibility(View.GONE);
            }
        }
    };

    /**
     * When verify is true, the phone's NFC must be present and enabled unless the model check
     * passes, and a device must be chosen; when it is false, both checks are skipped. With history
     * set, a device with an empty code is rejected and the popup closes either way. Otherwise the
     * user confirms the device in a dialog before the callback receives it with history false.
     */
    private void goToNfc(boolean verify, boolean history) {
        if (verify) {
            if (!AppHelper.hasHodModel()) {
                NfcAdapter nfcAdapter = null;
                NfcManager nfcManager = (NfcManager) getContext().getSystemService(Context.NFC_SERVICE);
                if (nfcManager == null) {
                    Toaster.show("你的设备不支持NFC功能！");
                    return;
                } else {
                    nfcAdapter = nfcManager.getDefaultAdapter();
                    if (nfcAdapter == null) {
                        Toaster.show("你的设备不支持NFC功能！");
                        return;
                    } else if (!nfcAdapter.isEnabled()) {
                        // The user is sent to the system NFC settings when that screen exists, and
                        // this popup is dismissed in both cases, so the choice starts over.
                        new MaterialAlertDialog(getContext()).show("请激活NFC并按返回键以返回到大掌柜！", () -> {
                            Intent setNfc = new Intent("android.settings.NFC_SETTINGS");
                            if (setNfc.resolveActivity(getContext().getPackageManager()) != null) {
                                getContext().startActivity(setNfc);
                            } else {
                                Toaster.show("自动跳转失败，请手动至系统设置内开启NFC功能");
                            }
                            smartDismiss();
                        });
                        return;
                    }
                }
            }
            if (mSelectedItem == null) {
                Toaster.show("请选择需要读证的设备！");
                return;
            }
        }
        if (mFactorySelected != null) {
            if (history) {
                //历史记录
                if (InputHelper.isEmpty(mSelectedItem.code)) {
                    Toaster.show("设备异常，请重试或重启大掌柜！");
                } else {
                    mFactorySelected.selected(mSelectedItem, null, true);
                }
                smartDismiss();
            } else {
                //二次确认对话框
                new MaterialAlertDialog(getContext()).show("请确认选择的设备信息：\n\n设备类型：内置NFC\n设备名称：" + mSelectedItem.name + "\n设备特征：" + mSelectedItem.description, "确认", "取消", () -> {
                    mFactorySelected.selected(mSelectedItem, null, false);
                    smartDismiss();
                }, null);
            }
        } else {
            Toaster.show("设备异常，请重试或重启大掌柜！");
        }
    }

    /**
     * Requires a Bluetooth adapter that is turned on and a selected device. A history replay goes
     * to the callback at once, while a list choice must be confirmed first. With a null callback
     * nothing is passed and the popup stays open.
     */
    private void goToBle(boolean history) {
        BluetoothManager bluetoothManager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            Toaster.show("你的设备不支持蓝牙功能！");
            return;
        } else {
            BluetoothAdapter adapter = bluetoothManager.getAdapter();
            if (adapter == null) {
                Toaster.show("你的设备不支持蓝牙功能！");
                return;
            } else if (!adapter.isEnabled()) {
                new MaterialAlertDialog(getContext()).show("蓝牙未启用，请确认！", null);
                return;
            }
        }
        if (mSelectedItem == null) {
            Toaster.show("请选择需要读证的设备！");
            return;
        }
        if (history) {
            if (mFactorySelected != null) {
                mFactorySelected.selected(mSelectedItem, null, history);
                smartDismiss();
            }
        } else {
            new MaterialAlertDialog(getContext()).show("请确认选择的设备信息：\n\n设备类型：外置蓝牙\n设备名称：" + mSelectedItem.name + "\n设备特征：" + mSelectedItem.description, "确认", "取消", () -> {
                if (mFactorySelected != null) {
                    mFactorySelected.selected(mSelectedItem, null, history);
                    smartDismiss();
                }
            }, null);
        }
    }

    /**
     * Writes the chosen entry from the national_values array into the button; the index is looked
     * up in the same array the list shows.
     */
    private void selectNational() {
        ViewHelper.hideKeyboard(mBinding.nationalBtn);
        String[] values = getResources().getStringArray(R.array.national_values);
        new MaterialAlertDialog(getContext()).list("请选择名族", values, (itemIndex, itemValue) -> {
            String national = values[itemIndex];
            mBinding.nationalBtn.setText(national);
        });
    }

    /**
     * Cleared so that only the later setTimeInMillis defines the time, and set to UTC to match the
     * picker's millisecond values.
     */
    private Calendar getClearedUtc() {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        return utc;
    }

    /**
     * Opens a calendar picker for the card's expiry date. An IllegalArgumentException raised while
     * building the constraints or the picker is shown as a toast. The popup's context must be an
     * AppCompatActivity, because the fragment manager is taken from it.
     */
    private void selectValidityPeriod() {
        // Only dates from today onward can be selected.
        long today = MaterialDatePicker.todayInUtcMilliseconds();

        Calendar calendar = getClearedUtc();
        calendar.setTimeInMillis(today);
        calendar.roll(Calendar.MONTH, 1);
        calendar.setTimeInMillis(today);
        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        builder.setSelection(today);
        builder.setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR);
        // Build constraints.
        CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
        // The visible range begins at today's month and the calendar opens there.
        constraintsBuilder
                .setStart(today)
                .setOpenAt(today)
                .setValidator(DateValidatorPointForward.now());
        builder.setTitleText("证件有效期");
        builder.setTheme(R.style.Theme_Calendar);
        builder.setPositiveButtonText("确定");
        try {
            builder.setCalendarConstraints(constraintsBuilder.build());
            MaterialDatePicker<Long> materialCalendarPicker = builder.build();
            addDatePickerListeners(materialCalendarPicker);
            materialCalendarPicker.show(((AppCompatActivity) getContext()).getSupportFragmentManager(),
                    materialCalendarPicker.toString());
        } catch (IllegalArgumentException e) {
            Toaster.show(e.getMessage());
        }
    }

    /**
     * On confirm, the picked UTC day is formatted as yyyyMMdd, the same form as the sample
     * 20370714, into the button that submit reads as the validity period. A null selection leaves
     * the button unchanged.
     */
    private void addDatePickerListeners(MaterialDatePicker<Long> builder) {
        builder.addOnPositiveButtonClickListener(selection -> {
            Long selectedValue = builder.getSelection();
            if (selectedValue == null) return;
            long value = builder.getSelection();
            Calendar calendar = getClearedUtc();
            calendar.setTimeInMillis(value);
            String startTime = DateHelper.format("yyyyMMdd", calendar.getTime());
            mBinding.validityPeriodBtn.setText(startTime);
        });
    }

    /**
     * Splits the parsed entries by type, sending type 1 to the NFC list and type 2 to the
     * Bluetooth list; any other type is dropped. The order within each list follows the JSON.
     */
    private void getList(String json) {
        List<Factorys> deviceList = JsonHelper.fromJsonClass(json, Factorys.class);
        if (mNfcDevices == null) {
            mNfcDevices = new ArrayList<>();
        }
        if (mBleDevices == null) {
            mBleDevices = new ArrayList<>();
        }
        for (int i = 0; i < deviceList.size(); i++) {
            Factorys device = deviceList.get(i);
            if (device.type == 1) {
                mNfcDevices.add(device);
            }
            if (device.type == 2) {
                mBleDevices.add(device);
            }
        }
    }

}
