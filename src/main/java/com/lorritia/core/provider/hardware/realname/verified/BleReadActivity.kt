/*
 * Lets the user pick a Bluetooth reader, either from a live scan list or from a remembered history
 * entry, and then reads an identity card through it. onCreate unpacks two Parcelable extras,
 * falling back to empty defaults, and starts a BleScanner whose results refill the list adapter.
 * Choosing a device pauses the scan and asks for confirmation. Confirming calls read, which gets a
 * serial from the REST service, hands it to the engine with the MAC on an IO thread, and takes the
 * card back on the main thread. After a successful read the device is saved as history, and the
 * screen either opens the engine's next screen or posts an EventBus message before closing.
 */
package com.lorritia.core.provider.hardware.realname.verified

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lorritia.core.R
import com.lorritia.core.databinding.ActivityBleReadBinding
import com.lorritia.core.provider.hardware.realname.VerifiedConstant
import com.lorritia.core.provider.hardware.realname.VerifiedEngine
import com.lorritia.core.provider.hardware.simcard.BleAdapter
import com.lorritia.core.provider.rest.kt.ResponseObserver
import com.lorritia.core.provider.rest.kt.RestProvider
import com.obmemex.hardware.ble.BleScanner
import com.obmemex.hardware.ble.BleScannerListener
import com.obmemex.message.VerifiedMessage
import com.obmemex.model.BleDevice
import com.obmemex.model.FactoryItem
import com.obmemex.model.HistoryDeviceItem
import com.obmemex.model.IdentityCard
import com.obmemex.model.VerifiedExtra
import com.obmemex.shared.Constants
import com.obmemex.shared.helper.ext.autoDispose
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.ext.launchActivity
import com.obmemex.shared.helper.ext.loading
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.showOrHide
import com.obmemex.shared.helper.ext.slideClose
import com.obmemex.shared.helper.ext.slideOpen
import com.obmemex.shared.ui.SharedActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * The activity is its own item click listener for the scan list, so onItemClick handles every row
 * tap.
 */
class BleReadActivity : SharedActivity(R.layout.activity_ble_read), OnItemClickListener {

    private val binding: ActivityBleReadBinding by viewBinding(ActivityBleReadBinding::bind, R.id.container)

    // 蓝牙适配器
    private var bleAdapter: BluetoothAdapter? = null

    // 扫描蓝牙设备附近蓝牙设备数据
    private var bleScanner: BleScanner? = null

    // 厂商（连接蓝牙设备的配置数据）
    private lateinit var mFactory: FactoryItem

    // 读证扩展数据
    private lateinit var mVerifiedExtra: VerifiedExtra

    // 历史蓝牙设备
    private lateinit var mHistory: HistoryDeviceItem

    // 核心读证引擎
    private val mEngine = VerifiedEngine(this)

    // 蓝牙设备匹配适配器
    private val mBleAdapter = BleAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 打开动画
        slideOpen()

        // 蓝牙管理器
        val ble = getSystemService(BLUETOOTH_SERVICE) as? BluetoothManager

        // 蓝牙适配器
        bleAdapter = ble?.adapter ?: run {
            // The return ends onCreate here, so on devices without a Bluetooth adapter mFactory,
            // mVerifiedExtra, mHistory and bleScanner are never assigned.
            supportFinishAfterTransition()
            return
        }

        // 厂商（连接蓝牙设备的配置数据）
        mFactory = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later the typed overload is used. Older versions use the untyped call
            // with a safe cast, so an extra of the wrong type becomes null and then a default
            // FactoryItem().
            intent.getParcelableExtra("device_extra", FactoryItem::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("device_extra") as? FactoryItem
        }) ?: FactoryItem()

        // 读证扩展数据
        mVerifiedExtra = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // A missing extra yields an empty VerifiedExtra, and its tariffCode and
            // verIdentificationNumber are later passed to rxReadSr as they are.
            intent.getParcelableExtra("verified_extra", VerifiedExtra::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("verified_extra") as? VerifiedExtra
        }) ?: VerifiedExtra()

        // 历史设备
        mHistory = VerifiedConstant.getHistoryDevice()

        // 顶部导航栏
        binding.topBar.apply {
            // 中间标题
            setTitle("蓝牙读证")
            // 左侧图标
            setBackListener(R.drawable.ic_close_24) {
                supportFinishAfterTransition()
            }
        }

        // 历史记录设备
        binding.historyDevice.apply {
            text = mHistory.name
        }

        // 历史记录
        binding.historyView.apply {
            // The history row appears only when a saved device name exists. With an empty name the
            // whole row stays hidden.
            showOrHide(mHistory.name.isNotEmpty())
        }

        // 匹配列表
        binding.recyclerView.apply {
            adapter = mBleAdapter
        }
        // The listener is registered on the adapter, not on the RecyclerView, so taps arrive in
        // onItemClick with the row position.
        mBleAdapter.setOnItemClickListener(this)

        // 绑定列表事件：历史记录
        binding.historyDevice.setThrottleClickListener {
            // An empty saved MAC makes the tap do nothing. Otherwise the scan stops while the
            // dialog is open, and cancelling the dialog restarts it.
            mHistory.mac.takeIf { it.isNotEmpty() }?.also {
                scanLeDevice(false)
                dialog(
                    "所选设备信息\n设备名：${mHistory.name}\n设备Mac值：$it\n注意：首次连接蓝牙设备时需【同意蓝牙配对请求】！",
                    onPositive = { read(mHistory.name, it) },
                    onNegative = { scanLeDevice(true) })
            }
        }

        // 蓝牙匹配适配器
        bleScanner = BleScanner(this, object : BleScannerListener {
            override fun onScanResult(devices: List<BleDevice>) {
                // Each callback replaces the whole list with the latest device list instead of
                // appending to it.
                mBleAdapter.setList(devices)
            }

            override fun onScanFailed(throwable: Throwable) {
                // After a failure, retrying restarts the scanner directly and shows the progress
                // bar again. The negative button closes the screen instead.
                binding.progressBar.hide()
                // 重试
                dialog(
                    throwable.message.toString(), onPositive = {
                        binding.progressBar.show()
                        bleScanner?.startScan()
                    }) {
                    supportFinishAfterTransition()
                }
            }
        }, bleAdapter!!)

        // 开启匹配设备
        scanLeDevice(true)
    }

    /**
     * 列表点击事件
     * @param adapter
     * @param view View
     * @param position Int
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // name and address here are properties of the tapped BleDevice, and they become the
        // arguments to read if the user confirms.
        mBleAdapter.getItem(position).apply {
            scanLeDevice(false)
            dialog(
                "所选设备信息\n设备名：${name}\n设备Mac值：${address}\n注意：首次连接蓝牙设备时需【同意蓝牙配对请求】",
                onPositive = { read(name, address) },
                onNegative = { scanLeDevice(true) })
        }
    }

    /**
     * 设备扫描
     * @param enable Boolean
     */
    private fun scanLeDevice(enable: Boolean) {
        // The progress bar mirrors the scan state. Both scanner calls are null-safe, so a null
        // bleScanner only changes the bar.
        if (enable) binding.progressBar.show()
        else binding.progressBar.hide()
        if (enable) {
            bleScanner?.startScan()
        } else {
            bleScanner?.stopScan()
        }
    }

    /**
     * 读卡
     * @param name String
     * @param mac String
     */
    private fun read(name: String, mac: String) {
        loading(content = "森锐校验中...")
        // Inside this apply block, this is the MAC string, so it is passed to rxReadSr as the
        // device address.
        mac.takeIf { it.isNotEmpty() }?.apply {
            // An empty serial body becomes an error, so the engine is never called in that case.
            // The flatMap runs on the IO scheduler, and results are delivered on the main thread.
            // autoDispose ties the subscription to this activity's lifecycle.
            RestProvider.getNormalApiService().generateSrSerial()
                .observeOn(Schedulers.io())
                .flatMap { response ->
                    if (response.body.isNotEmpty()) mEngine.rxReadSr(
                        mVerifiedExtra.tariffCode,
                        this,
                        response.body,
                        mVerifiedExtra.verIdentificationNumber
                    )
                    else
                        Observable.error(Throwable("读证失败，设备校验不通过"))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .autoDispose(lifecycle)
                .subscribe(object : ResponseObserver<IdentityCard>() {
                    override fun successfully(response: IdentityCard) {
                        hideLoading()
                        mVerifiedExtra.identityCard = response
                        // The callback receives the updated extra and an optional navigation
                        // target.
                        mEngine.handlerRead(mVerifiedExtra) { extra, nav ->
                            mVerifiedExtra = extra
                            // The device is stored as history only after a successful read. A null
                            // factory code or description is saved as an empty string.
                            VerifiedConstant.setHistoryDevice(
                                HistoryDeviceItem(
                                    code = mFactory.code ?: "",
                                    name = name,
                                    mac = mac,
                                    bleMode = true,
                                    desc = mFactory.description ?: ""
                                )
                            )
                            // With a target, the next screen is launched carrying the updated
                            // extra. Without one, VERIFIED_OK is posted with the extra. In both
                            // cases the screen then closes.
                            nav?.let { launchActivity(it, "verified_extra" to mVerifiedExtra) }
                                ?: EventBus.getDefault()
                                    .post(VerifiedMessage(Constants.VERIFIED_OK, extra))
                            // 结束
                            supportFinishAfterTransition()
                        }
                    }

                    // Errors from the serial request, from the empty-body check and from the
                    // engine all end here, and each one hides the loading indicator before the
                    // dialog is shown.
                    override fun failed(throwable: Throwable) {
                        hideLoading()
                        dialog(throwable)
                    }
                })
        }
    }

    /**
     * 关闭动画
     */
    override fun finish() {
        super.finish()
        // The close animation runs after super.finish(), so supportFinishAfterTransition and the
        // close buttons all slide out the same way.
        slideClose()
    }

    /**
     * 返回事件
     * @return Boolean
     */
    override fun handleBackPress(): Boolean = true

    /**
     * 销毁
     */
    override fun onDestroy() {
        // 停止蓝牙搜索
        scanLeDevice(false)
        // The scan is stopped before the base class teardown runs.
        super.onDestroy()
    }

}
