/*
 * Presents a bottom popup where the user picks a card writer, either a USB/OTG device from the
 * supplied list or a scanned Bluetooth LE reader. It then reads a blank SIM's serial, asks the
 * backend for encrypted card data and writes that data to the card. Selecting a device sets
 * mFactoryCode, and every later read, write and analytics step dispatches on it (smrz, bjhh or
 * srble). emitSim chains readIccId and write on RxJava io threads, each ending in a backend
 * request, and shows results on the main thread; with onlyRead it stops after the read. Device
 * state (the BLE SDK object, the bound remote service, the USB device and the permission delegate)
 * is set up in onCreate or on first use and released in onDismiss.
 */
package com.lorritia.core.provider.hardware.simcard

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.IBinder
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.cmcc.nativepackage.sdk.BleReaderWriteCard
import com.melvera.smrzdevice.aidl.ISimDriver
import com.lorritia.core.R
import com.lorritia.core.databinding.SimFactoryViewBinding
import com.lorritia.core.helper.AppHelper
import com.lorritia.core.helper.DzgGlobal
import com.lorritia.core.helper.ErrorHelper
import com.lorritia.core.helper.InputHelper
import com.lorritia.core.helper.MobHelper
import com.lorritia.core.helper.RestConstant
import com.lorritia.core.interfaces.TabLayoutSelected
import com.lorritia.core.provider.hardware.realname.ui.adapters.DeviceAdapter
import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseObserver
import com.lorritia.core.provider.rest.kt.RestProvider
import com.lannevex.reader.phonereader.EpUsbReader
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.hjq.toast.Toaster
import com.obmemex.hardware.ble.BleScanner
import com.obmemex.hardware.ble.BleScannerListener
import com.obmemex.hardware.usb.UsbPermissionDelegate
import com.obmemex.model.BleDevice
import com.obmemex.model.FactoryItem
import com.obmemex.model.IdentityCard
import com.obmemex.model.SimResult
import com.obmemex.shared.helper.DateHelper
import com.obmemex.shared.helper.JsonHelper
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.activity
import com.obmemex.shared.helper.ext.autoDispose
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.getNavBarHeight
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.ext.isNull
import com.obmemex.shared.helper.ext.loading
import com.obmemex.shared.helper.ext.padding
import com.obmemex.shared.helper.ext.px
import com.obmemex.shared.helper.ext.showOrHide
import com.obmemex.shared.helper.ext.toJsonString
import com.lxj.xpopup.core.BottomPopupView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import timber.log.Timber

/**
 * Constructor arguments carry what the backend requests need: regNumber becomes phone_no in both
 * requests, real supplies the customer name, address and ID number for the write, and prodPrcId
 * and draftBoxId are passed through. callback receives the final SimResult after the popup has
 * closed. supportBle decides whether the Bluetooth tab exists, and onlyRead ends the flow once the
 * serial is read and checked.
 */
@SuppressLint("SetTextI18n", "CheckResult")
class SimFactoryDialog @JvmOverloads constructor(
    context: Context,
    val otgDevices: MutableList<FactoryItem> = mutableListOf(),
    private val onlyRead: Boolean = false,
    private val leAdapter: BluetoothAdapter? = null,
    private val supportBle: Boolean = true,
    private val regNumber: String = "",
    private val real: IdentityCard = IdentityCard(),
    private val prodPrcId: String = "",
    private val draftBoxId: String = "",
    private val callback: ((SimResult) -> Unit)? = null
) : BottomPopupView(context), OnItemClickListener {

    /**
     * Backing field for the view binding; it is set in onCreate, so binding must not be read
     * before the popup is created.
     */
    private var _binding: SimFactoryViewBinding? = null
    private val binding: SimFactoryViewBinding get() = _binding!!
    /**
     * The OTG adapter is fed from otgDevices and the BLE adapter is filled by scan results. Both
     * use this dialog as their click listener, and the active tab decides which list a click
     * position refers to.
     */
    private val mOtgAdapter = DeviceAdapter()
    private val mBleAdapter = BleAdapter()
    private var bleScanner: BleScanner? = null
    /**
     * True while the second (Bluetooth) tab is selected; onItemClick uses it to decide whether
     * position indexes the BLE list or the OTG list.
     */
    private var isSelectBleTab = false
    /**
     * Created lazily by srRead or srWrite and then reused for later operations.
     */
    private var mSrBle: BleReaderWriteCard? = null
    /**
     * Remote driver binder, set by cmService when the bound service connects and cleared on
     * disconnect or unbind. isCmBindService records whether bindService reported success, so
     * unbindCmService only unbinds in that case.
     */
    private var mCmOtg: ISimDriver? = null
    private var isCmBindService = false
    private var usbManager: UsbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
    /**
     * Last USB device reported by the permission delegate; the bjhh path needs it before it can
     * check or request permission.
     */
    private var usbDevice: UsbDevice? = null
    private var usbPermission: UsbPermissionDelegate? = null


    override fun getImplLayoutId() = R.layout.sim_factory_view
    /**
     * Builds the tabs and lists, then the USB delegate and the BLE scanner; no scan starts until
     * the Bluetooth tab is picked.
     */
    override fun onCreate() {
        super.onCreate()
        _binding = SimFactoryViewBinding.bind(popupImplView)
        // Bottom padding keeps the content above the navigation bar, with an extra margin of 10.
        binding.container.padding(bottom = context.getNavBarHeight() + 10)
        binding.tabLayout.apply {
            tabGravity = TabLayout.GRAVITY_CENTER
            tabMode = TabLayout.MODE_SCROLLABLE
            // The OTG tab is added already selected, so the OTG list is what shows first.
            addTab(
                newTab().setText("OTG写卡"),
                true
            )
            // The second tab and its listener are added only with BLE support; without it
            // isSelectBleTab stays false and the dialog works as OTG-only.
            if (supportBle) {
                addTab(newTab().setText("蓝牙写卡"))
                addOnTabSelectedListener(mTabListener)
            }
        }
        binding.recyclerView.adapter = mOtgAdapter
        // The tab listener calls setNewInstance with the same list again when switching back to
        // OTG.
        mOtgAdapter.setNewInstance(otgDevices)
        mOtgAdapter.setOnItemClickListener(this)
        mBleAdapter.setOnItemClickListener(this)
        // The delegate reports attached devices and permission results. A granted permission
        // starts the OTG flow directly, so a grant that follows the request in onItemClick
        // continues without another tap.
        usbPermission = UsbPermissionDelegate(
            context,
            usbManager,
            object : UsbPermissionDelegate.UsbListener {
                override fun receiverDevice(device: UsbDevice?) {
                    this@SimFactoryDialog.usbDevice = device
                }

                override fun permissionGranted(device: UsbDevice) {
                    this@SimFactoryDialog.usbDevice = device
                    Timber.d("permissionDenied:${device.productName}")
                    emitSim(false)
                }

                override fun permissionDenied() {
                    context.dialog("未授予USB权限，请重新插拔设备后，在弹出的授权提示时进行授权！")
                }
            })
        // Registered here and unregistered in onDismiss; the two calls must stay paired.
        usbPermission?.register()
        // Each scan result replaces the whole BLE list. A scan failure hides the progress bar and
        // offers either a retry of the scan or closing the popup.
        bleScanner = BleScanner(context, object : BleScannerListener {
            override fun onScanResult(devices: List<BleDevice>) {
                mBleAdapter.setList(devices)
            }

            override fun onScanFailed(throwable: Throwable) {
                binding.progressBar.hide()
                context.dialog(throwable.message.toString(), {
                    binding.progressBar.show()
                    bleScanner?.startScan()
                }, {
                    dismiss()
                })
            }
        }, leAdapter)
    }

    /**
     * Keeps the progress bar in step with scanning: shown while scanning, hidden when stopped. It
     * is called on tab changes, on device selection, after a cancelled confirmation and on
     * dismissal.
     */
    private fun scanLeDevice(enable: Boolean) {
        if (enable) binding.progressBar.show() else binding.progressBar.hide()
        if (enable) bleScanner?.startScan() else bleScanner?.stopScan()
    }

    /**
     * Name and MAC of the selected BLE reader, passed to the BLE SDK in srRead and srWrite;
     * emitSim(true) refuses to continue only when both are still empty.
     */
    private var mBleName = ""
    private var mBleMac = ""
    /**
     * Factory code that drives every dispatch in readIccId, write and saveEvent. It starts as
     * srble and is overwritten on each device selection. It is also copied into
     * SimResult.deviceCode and into the draft record.
     */
    private var mFactoryCode = "srble"

    /**
     * Display names shown in the confirmation dialog; the OTG name is replaced by the tapped
     * item's name.
     */
    private var mSelectBleDevice = "森锐/中移在线"
    private var mSelectOtgDevice = "北京华虹/东信和平EPT38U"

    /**
     * Normalised card serial from the last read, sent as card_sn in both the pre-write and
     * post-write requests, so write must run after readIccId within the same flow.
     */
    private var mSimSn = ""

    /**
     * Handles a tap in whichever list is showing. A BLE tap stops scanning, stores the device and
     * sets the factory code to srble, then asks for confirmation; cancelling resumes the scan. An
     * OTG tap takes the name and code from the item and asks for confirmation. Nothing runs until
     * the user confirms.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (isSelectBleTab) {
            // A null leAdapter skips this check and goes straight to selection.
            if (leAdapter != null && !leAdapter.isEnabled) {
                binding.progressBar.hide()
                Toaster.show("蓝牙未开启")
            } else {
                scanLeDevice(false)
                mBleMac = mBleAdapter.getItem(position).address
                mBleName = mBleAdapter.getItem(position).name
                mSelectBleDevice = "森锐/中移在线"
                mFactoryCode = "srble"
                context.dialog(
                    "设备名：$mSelectBleDevice\n蓝牙名：$mBleName\n蓝牙Mac：$mBleMac\n卡类型：22开头的白卡\n【请确认当前所选设备是否正确且卡已插入设备】",
                    {
                        emitSim(true)
                    }, {
                        scanLeDevice(true)
                    })
            }
        } else {
            // Calling toString on a null item yields the text null, which readIccId then rejects
            // as an unsupported device.
            mSelectOtgDevice = mOtgAdapter.getItem(position)?.name.toString()
            mFactoryCode = mOtgAdapter.getItem(position)?.code.toString()
            context.dialog(
                "设备名：$mSelectOtgDevice\n卡类型：22开头的白卡\n【请确认当前所选设备是否正确且卡已插入设备】",
                {
                    // Only bjhh needs Android USB permission here; every other OTG code goes
                    // straight to emitSim.
                    if (mFactoryCode == "bjhh") {
                        val device = usbDevice ?: run {
                            Toaster.show("未检测到USB设备或未授权")
                            // return@dialog leaves only the confirm lambda, so the popup stays
                            // open for another try.
                            return@dialog
                        }
                        if (usbManager.hasPermission(device)) {
                            emitSim(false)
                        } else {
                            // Without permission, a rationale dialog comes before the system
                            // request; if permission is granted, the delegate's permissionGranted
                            // calls emitSim(false).
                            context.dialog(
                                "【移动大掌柜】需您授予USB权限，该权限开启后将用于USB设备写卡功能",
                                {
                                    usbPermission?.requestPermission(device)
                                },
                                {
                                    Toaster.show("用户拒绝授予USB权限！")
                                },
                            )
                        }
                    } else {
                        emitSim(false)
                    }
                }, {})
        }
    }

    /**
     * Receives the remote driver binder. ServiceConnection callbacks arrive on the main thread,
     * while cmRead and cmWrite run on an io thread and check mCmOtg after a fixed sleep to see
     * whether the connection has been delivered.
     */
    private val cmService: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            mCmOtg = ISimDriver.Stub.asInterface(service)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            mCmOtg = null
        }
    }

    /**
     * Entry point once a device is confirmed. For BLE, a missing selection stops with a toast.
     * With onlyRead the work passes to onlyReadSimNo. Otherwise it reads the serial (which already
     * posts writeCardBefore). Only on a successful response does it switch the loading text and
     * call write with that response body; a failed response becomes an error that carries its
     * message.
     */
    private fun emitSim(selectBle: Boolean) {
        Timber.d("emitSim:$mFactoryCode selectBle:$selectBle onlyRead:$onlyRead")
        if (selectBle && mBleName.length == 0 && mBleMac.length == 0) {
            Toaster.show("未选择相应设备！")
            return
        }
        if (onlyRead) {
            onlyReadSimNo()
            return
        }
        context.loading("读卡中...")
        readIccId().flatMap { readBody ->
            if (readBody.successfully()) {
                context.loading("写卡中...")
                write(readBody.body)
            } else Observable.error(Throwable(readBody.message))
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(context.activity()!!.lifecycle)
            .subscribe(object : ResponseObserver<DzgResponse<JsonObject>>() {
                // On success, the SimResult parsed from the body is saved to the draft if one is
                // set, logged as an event and shown. Confirming stamps deviceCode and calls
                // callback only after the dismiss animation. If the body cannot be parsed, the raw
                // response is shown as a write failure.
                override fun successfully(response: DzgResponse<JsonObject>) {
                    hideLoading()
                    Timber.d("写卡成功：${response.toJsonString()}\ndraftsOrderId:$draftBoxId")
                    JsonHelper.toClass(
                        response.body,
                        SimResult::class.java
                    )?.let { result ->
                        saveWriteCardInfo(result.iccId, result.imsi)
                        saveEvent()
                        context.dialog(
                            "写卡成功，卡数据如下：\n\n" +
                                    "卡号：${result.iccId}\n" +
                                    "卡类型：${result.simType}\n" +
                                    "办理工号：${UserPrefs.getEmpCode()}\n" +
                                    "办理时间：${DateHelper.getNow()}\n" +
                                    "设备型号：${AppHelper.getDeviceDescription()}",
                            confirmAction = {
                                result.deviceCode = mFactoryCode
                                dismissWith {
                                    callback?.invoke(result)
                                }
                            }
                        )
                    } ?: context.dialog("写卡失败：${response.toJsonString()}")
                }

                // Any error from the read, the pre-write request, the write or the post-write
                // request lands here. This includes Throwables thrown by the device helpers,
                // because Observable.create turns a thrown exception into onError.
                override fun failed(throwable: Throwable) {
                    hideLoading()
                    context.dialog(throwable)
                }
            })
    }

    /**
     * Read-only variant: reads the serial and runs writeCardBefore exactly as the write flow does,
     * then shows the returned card data without writing. It does not save draft info.
     */
    private fun onlyReadSimNo() {
        context.loading("读卡中...")
        readIccId()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(context.activity()!!.lifecycle)
            .subscribe(object : ResponseObserver<DzgResponse<JsonObject>>() {
                override fun successfully(response: DzgResponse<JsonObject>) {
                    hideLoading()
                    Timber.d("读卡成功：${response.toJsonString()}")
                    JsonHelper.toClass(response.body, SimResult::class.java)
                        ?.let { result ->
                            saveEvent()
                            context.dialog(
                                "读卡成功，请继续：\n\n" +
                                        "卡号：${result.iccId}\n" +
                                        "卡类型：${result.simType}\n" +
                                        "办理工号：${UserPrefs.getEmpCode()}\n" +
                                        "办理时间：${DateHelper.getNow()}\n" +
                                        "设备型号：${AppHelper.getDeviceDescription()}",
                                confirmAction = {
                                    result.deviceCode = mFactoryCode
                                    dismissWith {
                                        callback?.invoke(result)
                                    }
                                }
                            )
                        } ?: context.dialog("读卡失败：${response.toJsonString()}")
                }

                override fun failed(throwable: Throwable) {
                    hideLoading()
                    context.dialog(throwable)
                }
            })
    }

    /**
     * Reads the blank card's serial through the device that matches mFactoryCode and feeds it to
     * writeCardBefore. The device helpers block and throw on failure, the create block turns that
     * into an error, and an unknown code errors directly. Only onNext is emitted, never
     * onComplete.
     */
    private fun readIccId() =
        Observable.create<String> { emitter ->
            when (mFactoryCode) {
                "smrz" -> emitter.onNext(cmRead())
                "bjhh" -> emitter.onNext(dxRead())
                "srble" -> emitter.onNext(srRead(mBleName, mBleMac))
                else -> emitter.onError(Throwable("不支持的设备：$mFactoryCode"))
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap { result ->
                mSimSn = result.replace(" ", "").trim().uppercase()
                // The serial stored just above has its spaces removed and its letters upper-cased,
                // so ' 22ab 12cd' becomes '22AB12CD'. The request carries it together with the
                // login, transfer-network and business context.
                val json = JsonObject().apply {
                    addProperty("phone_no", regNumber)
                    addProperty("card_sn", mSimSn)
                    addProperty("login_empCode", UserPrefs.getEmpCode())
                    addProperty("login_group_id", UserPrefs.channelId())
                    addProperty("xn_empCode", DzgGlobal.get().getTransferNetOpEmpCode())
                    addProperty("xn_group_id", DzgGlobal.get().getTransferNetGroupId())
                    addProperty("ipAddr", RestConstant.getHostIP())
                    addProperty("dzg_business_code", DzgGlobal.get().getDzgTariffCode())
                    addProperty("cityCodeId", UserPrefs.cityCodeId())
                }
                // The pre-write body is built with RestConstants.toBody, while the post-write and
                // draft requests use RestConstant.parseJson.
                RestProvider.getNormalApiService().writeCardBefore(RestConstants.toBody(json))
            }

    /**
     * Writes the encrypted card data from the writeCardBefore response to the card, then reports
     * the card's reply and the card parameters to writeCardAfter.
     */
    private fun write(readBody: JsonObject) =
        Observable.create<String> { emitter ->
            val encryptSimData = readBody.getString("ENCRYPT_SIM_DATA")
                .replace("A0C200008CD18189020283810B81826005A11028F17FF660801211521423", "")
            // The fixed leading text has already been removed from ENCRYPT_SIM_DATA; if nothing is
            // left there is no write instruction, and the flow fails before touching the device.
            if (encryptSimData.isEmpty()) {
                emitter.onError(Throwable("sApplyDynData返回写卡指令无效：$readBody"))
                return@create
            }
            when (mFactoryCode) {
                "smrz" -> emitter.onNext(cmWrite(encryptSimData))
                "bjhh" -> emitter.onNext(dxWrite(encryptSimData))
                "srble" -> emitter.onNext(srWrite(mBleName, mBleMac, encryptSimData))
                else -> emitter.onError(Throwable("不支持的设备：$mFactoryCode"))
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap { simResult ->
                val json = JsonObject().apply {
                    addProperty("phone_no", regNumber)
                    addProperty("card_sn", mSimSn)
                    // The device's reply is prefixed with 0000; for srble that reply is at most
                    // the last ten characters returned by the SDK.
                    addProperty("CardRsp", "0000$simResult")
                    // Card parameters are echoed back unchanged from the writeCardBefore response
                    // body.
                    addProperty("OPC_NO", readBody.getString("OPC_NO"))
                    addProperty("IMSI", readBody.getString("IMSI"))
                    addProperty("ICCID", readBody.getString("ICCID"))
                    addProperty("SMSP", readBody.getString("SMSP"))
                    addProperty("KI_NO", readBody.getString("KI_NO"))
                    addProperty("PUK2", readBody.getString("PUK2"))
                    addProperty("PUK1", readBody.getString("PUK1"))
                    addProperty("SIM_TYPE", readBody.getString("SIM_TYPE"))
                    addProperty("PIN1", readBody.getString("PIN1"))
                    addProperty("PIN2", readBody.getString("PIN2"))
                    // Customer fields come from the IdentityCard passed to the constructor.
                    addProperty("cust_addr", real.address)
                    addProperty("identityId", real.identityNumber)
                    addProperty("cust_name", real.name)
                    addProperty("OAOEmpCode", DzgGlobal.get().getOaoEmpCode())
                    addProperty("login_empCode", UserPrefs.getEmpCode())
                    addProperty("login_group_id", UserPrefs.channelId())
                    addProperty("xn_empCode", DzgGlobal.get().getTransferNetOpEmpCode())
                    addProperty("xn_group_id", DzgGlobal.get().getTransferNetGroupId())
                    addProperty("ipAddr", RestConstant.getHostIP())
                    addProperty("dzg_business_code", DzgGlobal.get().getDzgTariffCode())
                    addProperty("prodPrcId", prodPrcId)
                    addProperty("write_flag", readBody.getString("write_flag"))
                }
                RestProvider.getNormalApiService().writeCardAfter(RestConstant.parseJson(json))
            }

    /**
     * Reads card info over BLE and accepts only a blank card. The SDK JSON must have code 0, a
     * cardsn longer than five characters that starts with 22, and an iccid equal to the all-F
     * value in any letter case. Every other outcome throws, and the message depends on the case: a
     * non-blank 22 card shows its masked SN and ICCID, a non-22 serial whose iccid starts with 898
     * asks the user to check the card type, and any other serial is reported as not found.
     */
    private fun srRead(bleName: String, bleMac: String): String {
        if (mSrBle == null) {
            mSrBle = BleReaderWriteCard()
        }
        // A null SDK reply is parsed as an empty string; the next check rejects a null element as
        // well as any code other than 0.
        val element = JsonHelper.parseObject(mSrBle?.getCardInfo(bleName, bleMac) ?: "")
        if (element.isNull() || element.getString("code") != "0") {
            throw Throwable(
                parseError(
                    extra = "${element.getString("message")}【${element.getString("code")}】",
                    source = "森锐/中移在线"
                )
            )
        }
        val sn = element.getString("cardsn")
        // A serial of five characters or fewer counts as a failed read.
        if (sn.isEmpty() || sn.length <= 5) {
            throw Throwable(parseError(extra = "读SN失败：$sn", source = "森锐/中移在线"))
        } else {
            val iccid = element.getString("iccid")
            if (sn.startsWith("22")) {
                if (iccid.equals("FFFFFFFFFFFFFFFFFFFF", true)) {
                    return sn
                } else {
                    throw Throwable(
                        parseError(
                            extra = "该卡已非白卡，请更换白卡后再试！\nSN码：${sn.toMasking()}\nICCID码：${iccid.toMasking()}",
                            source = "森锐/中移在线"
                        )
                    )
                }
            } else {
                if (iccid.startsWith("898")) {
                    throw Throwable(
                        parseError(
                            extra = "亲爱的同事，您使用的白卡未查到序列号信息或卡类型不一致，请更换白卡或检查卡类型是否为22开头后重试！",
                            source = "森锐/中移在线"
                        )
                    )
                } else {
                    throw Throwable(
                        parseError(
                            extra = "亲爱的同事，您使用的白卡【$sn】未查到序列号信息，请更换白卡后重试！",
                            source = "森锐/中移在线"
                        )
                    )
                }
            }

        }
    }

    /**
     * Reads the serial with the USB reader SDK. A non-zero ConfigReader result fails; the message
     * is the SDK code translated by parseDxError when a USB device is attached, or a no-device
     * message otherwise. GetCardSN writes the serial into the 128-char buffer; on failure,
     * GetOPSErrorMsg writes an error text into that same buffer.
     */
    private fun dxRead(): String {
        val sdkReader = EpUsbReader(context.activity())
        val res = sdkReader.ConfigReader(4, null, null)
        if (res != 0) {
            throw Throwable(
                parseError(
                    extra = if (hasUsb()) {
                        // Text containing 成功 is replaced by 配置失败, so a failed configuration is
                        // never reported as a success.
                        parseDxError(res).let { if (it.contains("成功")) "配置失败" else it }
                    } else {
                        "未发现Otg设备或设备不支持！"
                    },
                    source = "东信和平"
                )
            )
        } else {
            val OPSErrorBuffer = CharArray(128)
            val retCode = sdkReader.GetCardSN(OPSErrorBuffer)
            return if (retCode != 0) {
                sdkReader.GetOPSErrorMsg(retCode, OPSErrorBuffer)
                throw Throwable(
                    "异常：" + parseError(
                        extra = String(OPSErrorBuffer).trim(),
                        source = "东信和平"
                    )
                )
            } else {
                // 去掉缓冲区首尾的空白及空字符
                String(OPSErrorBuffer).trim { it <= ' ' }.apply {
                    Timber.d("east:$this")
                    // A buffer that is blank after trimming means no serial was returned, and this
                    // is treated as a read failure.
                    if (isEmpty()) {
                        throw Throwable(parseError(extra = "读卡异常！$this", source = "东信和平"))
                    }
                }
            }
        }
    }

    /**
     * Reads through the remote driver service, binding it first if no binder is held; the action
     * is fixed and the target package depends on AppHelper.hasCmosModel. After an 800 ms wait the
     * binder must be present, the ICCID read must succeed and its first 15 characters must all be
     * F. Only then is the serial read's result returned.
     */
    private fun cmRead(): String {
        if (mCmOtg == null) {
            val intent = Intent()
            intent.action = "com.melvera.smrz.sim"
            if (AppHelper.hasCmosModel()) {
                intent.`package` = "com.melvera.smrzdevice"
            } else {
                intent.`package` = "com.asiainfo.cm10085"
            }
            isCmBindService = context.bindService(intent, cmService, Context.BIND_AUTO_CREATE)
        }
        // Throwables created below are not Exceptions, so they pass this catch untouched. Only
        // real exceptions are rewrapped with parseError, such as a failing remote call or an ICCID
        // message shorter than 15 characters.
        try {
            // 等待远程服务连接
            Thread.sleep(800)
            // With no binder yet, the service is unbound and the state reset, so the next attempt
            // binds afresh.
            if (mCmOtg == null) {
                context.unbindService(cmService)
                isCmBindService = false
                mCmOtg = null
                throw Throwable(
                    ErrorHelper.parseMessage(
                        "远程组件调用失败",
                        "中移在线设备（H1/H2）"
                    )
                )
            }

            val iccid = if (mCmOtg != null) mCmOtg!!.readIccid() else null
            if (iccid == null || !iccid.isSuccess()) {
                throw Throwable(
                    parseError(
                        extra = iccid?.message,
                        source = "中移在线设备（H1/H2）"
                    )
                )
            }
            // A null message leaves sn null, which fails the comparison and is reported as a
            // non-blank card.
            val sn = iccid.message?.substring(0, 15)
            if (!sn.equals("FFFFFFFFFFFFFFF", ignoreCase = true)) {
                throw Throwable(
                    parseError(
                        extra = "非白卡，请更换后重试",
                        source = "中移在线设备（H1/H2）"
                    )
                )
            }
            val message = if (mCmOtg != null) mCmOtg!!.readSn() else null
            if (message == null || !message.isSuccess()) {
                throw Throwable(
                    parseError(
                        extra = message?.message,
                        source = "中移在线设备（H1/H2）"
                    )
                )
            }
            // This message is the returned serial, which readIccId normalises afterwards.
            return message.message
        } catch (e: Exception) {
            throw Throwable(
                parseError(
                    extra = e.message,
                    source = "中移在线设备（H1/H2）"
                )
            )
        }
    }

    /**
     * Personalises the card over BLE with the encrypted data, and a non-zero code throws. The
     * result keeps only the last ten characters of writeresult: for example, the 16 characters
     * 0123456789ABCDEF give 6789ABCDEF. Shorter values pass unchanged.
     */
    private fun srWrite(bleName: String, bleMac: String, encryptSimData: String): String {
        if (mSrBle == null) {
            mSrBle = BleReaderWriteCard()
        }
        val element = JsonHelper.parseObject(mSrBle?.cardPerso(bleName, bleMac, encryptSimData) ?: "")
        if (element.getString("code") != "0") {
            throw Throwable(
                parseError(
                    extra = "${element.getString("message")}【${element.getString("code")}】",
                    source = "森锐/中移在线"
                )
            )
        } else {
            return element.getString("writeresult").let {
                if (it.length > 10) it.substring(it.length - 10) else it
            }
        }
    }

    /**
     * Uses the same reader configuration as dxRead, then calls WriteCard with the encrypted data.
     * On code 0 the card's reply is read from writeBuff; otherwise GetOPSErrorMsg fills the same
     * buffer with the error text that is thrown.
     */
    private fun dxWrite(encryptSimData: String): String {
        val sdkReader = EpUsbReader(context.activity())
        val res = sdkReader.ConfigReader(4, null, null)
        if (res != 0) {
            throw Throwable(
                parseError(
                    extra = if (hasUsb()) {
                        parseDxError(res).let { if (it.contains("成功")) "配置失败" else it }
                    } else {
                        "未发现Otg设备或设备不支持！"
                    },
                    source = "东信和平"
                )
            )
        } else {
            val writeBuff = CharArray(128)
            val writeInBuff = encryptSimData.toCharArray()
            val retCode: Int = sdkReader.WriteCard(writeInBuff, writeBuff)
            Timber.d("dxWrite:$retCode")
            return if (retCode == 0) {
                //卡返回值存在writeBuff这个charArray里...
                String(writeBuff).trim { it <= ' ' }.apply {
                    // A reply that is empty after trimming counts as a failed write, even with
                    // code 0.
                    if (isEmpty()) {
                        throw Throwable(parseError(extra = "写卡异常：$this", source = "东信和平"))
                    }
                }
            } else {
                //返回码转错误msg
                sdkReader.GetOPSErrorMsg(retCode, writeBuff)
                throw Throwable(parseError(String(writeBuff).trim { it <= ' ' }, source = "东信和平"))
            }
        }
    }

    /**
     * Writes through the remote driver service with the same bind-and-wait sequence as cmRead, but
     * releases the connection through unbindCmService. A failed or missing response throws its
     * message, and an empty success message throws as an empty write result. Otherwise the message
     * is the card reply passed on to writeCardAfter.
     */
    private fun cmWrite(encryptSimData: String): String {
        if (mCmOtg == null) {
            val intent = Intent()
            intent.action = "com.melvera.smrz.sim"
            if (AppHelper.hasCmosModel()) {
                intent.`package` = "com.melvera.smrzdevice"
            } else {
                intent.`package` = "com.asiainfo.cm10085"
            }
            isCmBindService = context.bindService(intent, cmService, Context.BIND_AUTO_CREATE)
        }
        // As in cmRead, the Throwables thrown inside reach the caller directly; only Exceptions
        // from the remote call are rewrapped.
        try {
            // 等待远程服务连接
            Thread.sleep(800)
            if (mCmOtg == null) {
                unbindCmService()
                throw Throwable(
                    parseError(
                        extra = "远程组件调用失败",
                        source = "中移在线设备（H1/H2）"
                    )
                )
            } else {
                val response = if (mCmOtg != null) mCmOtg!!.write(encryptSimData) else null
                if (response == null || !response.isSuccess) {
                    throw Throwable(
                        parseError(
                            extra = response?.message,
                            source = "中移在线设备（H1/H2）"
                        )
                    )
                } else {
                    return response.message.takeIf { it.isNotEmpty() }
                        ?: throw Throwable(
                            parseError(
                                extra = "写卡异常，写卡结果为空！",
                                source = "中移在线设备（H1/H2）"
                            )
                        )
                }
            }
        } catch (e: Exception) {
            throw Throwable(
                parseError(
                    extra = e.message,
                    source = "中移在线设备（H1/H2）"
                )
            )
        }
    }


    /**
     * Builds the user-facing error text: the detail first, then the operator code, the current
     * time and the error source, each on its own line. The result becomes the message of the
     * thrown Throwable that failed later shows.
     */
    private fun parseError(extra: String? = "异常", source: String): String {
        return InputHelper.toNA(extra) +
                "\n办理工号：${UserPrefs.getEmpCode()}" +
                "\n办理时间：${DateHelper.getNow()}" +
                "\n报错来源：${InputHelper.toNA(source)}"
    }

    /**
     * Maps the USB reader SDK's numeric results to messages; unknown codes show the number itself,
     * so 1200 gives 操作失败！【1200】.
     */
    private fun parseDxError(code: Int): String {
        return when (code) {
            0 -> "操作成功"
            1001 -> "未找到读卡器"
            1002 -> "连接读卡器失败"
            1003 -> "卡片上电失败"
            1004 -> "发送APDU失败"
            1005 -> "卡片下电失败"
            1081 -> "卡片指令异常"
            1082 -> "请重新插入卡片"
            1083 -> "数据已经写入或写卡数据错误"
            1084 -> "写卡卡片检查不通过"
            1085 -> "写卡过程错误"
            1086 -> "写卡输入数据长度错误"
            1087 -> "卡片STK错误"
            1088 -> "读空白卡序列号错误"
            1089 -> "输出参数空间溢出"
            1090 -> "发送APDU输出参数空间溢出"
            1091 -> "卡片还未上电"
            1092 -> "读卡器还未打开"
            1093 -> "发送APDU输入参数长度错误"
            1094 -> "发送APDU输入参数为空"
            1095 -> "卡片设置协议失败"
            1096 -> "需要授权USB权限"
            1097 -> "请求USB权限异常"
            1098 -> "读卡器类未加载"
            1099 -> "USB管理器未加载"
            else -> "操作失败！【$code】"
        }
    }

    /**
     * Masks a string of 18 or more characters down to its first three characters, thirteen
     * asterisks and its last four, so a 20-character value keeps 7 of its characters. Shorter
     * strings are returned as they are.
     */
    private fun String.toMasking(): String {
        return if (length >= 18) {
            "${substring(0, 3)}*************${substring(length - 4)}"
        } else {
            this
        }
    }

    /**
     * Logs an analytics event for the factory code that was used; unknown codes are only logged
     * locally.
     */
    private fun saveEvent() {
        when (mFactoryCode) {
            "smrz" -> MobHelper.event("600013", "SIM_中移在线_OTG")
            "bjhh" -> MobHelper.event("600012", "SIM_北京华虹_OTG")
            "srble" -> MobHelper.event("600010", "SIM_森锐或中移在线_BLE")
            else -> Timber.e("saveEvent:$mFactoryCode")
        }
    }

    /**
     * Attaches the written ICCID, IMSI and factory code to the draft order when a draft id is set.
     * The result is ignored and errors are only logged, so a failure here does not affect the
     * success dialog.
     */
    private fun saveWriteCardInfo(simNo: String, imsi: String) {
        if (InputHelper.isEmpty(draftBoxId)) return
        val json = JsonObject().apply {
            addProperty("draftsOrderId", draftBoxId)
            add("extra", JsonObject().apply {
                addProperty("simNo", simNo)
                addProperty("deviceCode", mFactoryCode)
                addProperty("imsi", imsi)
            })
        }
        RestProvider.getNormalApiService()
            .saveWriteCardInfo(RestConstant.parseJson(json))
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(context.activity()!!.lifecycle)
            .subscribe({ }, { Timber.e(it, "saveWriteCardInfo") })
    }

    /**
     * True when the USB manager lists at least one attached device; it is used only to pick the
     * error message after a failed reader configuration.
     */
    private fun hasUsb(): Boolean {
        val usbManager =
            context.getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList =
            usbManager.deviceList
        val deviceIterator = deviceList.entries.iterator()
        if (deviceIterator.hasNext()) {
            return true
        }
        return false
    }

    /**
     * Unbinds only if bindService succeeded, then clears the binder so the next cmRead or cmWrite
     * binds again.
     */
    private fun unbindCmService() {
        if (isCmBindService) {
            context.unbindService(cmService)
            isCmBindService = false
            mCmOtg = null
        }
    }

    /**
     * Releases what onCreate and the device flows acquired: the remote service, the BLE scan, the
     * USB receiver and the tab listener.
     */
    override fun onDismiss() {
        super.onDismiss()
        unbindCmService()
        scanLeDevice(false)
        usbPermission?.unregister()
        binding.tabLayout.removeOnTabSelectedListener(mTabListener)
    }

    /**
     * Switches the list between the two tabs. Position 1 is the Bluetooth tab, which shows the BLE
     * title, a 260 px tall list and the BLE adapter. The OTG tab restores a full-height list and
     * reloads otgDevices. Scanning runs exactly while the Bluetooth tab is selected.
     */
    private val mTabListener = object : TabLayoutSelected() {
        override fun selected(tab: TabLayout.Tab?, text: CharSequence, position: Int) {
            isSelectBleTab = position == 1
            binding.bleTitleView.showOrHide(isSelectBleTab)
            binding.recyclerView.layoutParams.apply {
                // -1 is ViewGroup.LayoutParams.MATCH_PARENT.
                width = -1
                if (isSelectBleTab) {
                    height = 260.px
                    binding.recyclerView.adapter = mBleAdapter
                } else {
                    height = -1
                    binding.recyclerView.adapter = mOtgAdapter
                    mOtgAdapter.setNewInstance(otgDevices)
                }
            }
            scanLeDevice(isSelectBleTab)
        }
    }
}
