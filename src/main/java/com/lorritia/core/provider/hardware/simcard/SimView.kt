/*
 * Hosts a card-writing widget. A throttled button starts emit(), which checks identity data unless
 * the view is read-only and falls back to OTG when there is no Bluetooth adapter. With an adapter
 * it requests Bluetooth permissions, then loads the device list from the server and opens
 * SimFactoryDialog. Callers first configure the view through the chainable setters setExtra,
 * setOnlyRead, setIdentityCard and setListener. Their values are read later, when emit runs, and
 * are passed into the dialog. Both result paths, the dialog callback and the debuggable shortcut,
 * call setResultUi and then the listener, so the button is hidden and the title shows the card
 * number.
 */
package com.lorritia.core.provider.hardware.simcard

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import com.lorritia.core.R
import com.lorritia.core.databinding.SimViewBinding
import com.lorritia.core.helper.AppHelper
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseObserver
import com.lorritia.core.provider.rest.kt.RestProvider
import com.google.gson.JsonArray
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.obmemex.model.FactoryItem
import com.obmemex.model.IdentityCard
import com.obmemex.model.SimResult
import com.obmemex.shared.helper.JsonHelper
import com.obmemex.shared.helper.ext.activity
import com.obmemex.shared.helper.ext.autoDispose
import com.obmemex.shared.helper.ext.customDialog
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.hide
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.showOrHide
import com.obmemex.shared.helper.ext.toJsonString
import timber.log.Timber

/**
 * 写卡（只读时不校验实名）
 */
class SimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyle, defStyleRes) {

    /**
     * Bound lazily to this view and first touched in init, after the layout has been inflated into
     * it.
     */
    private val binding by viewBinding(SimViewBinding::bind)
    lateinit var activity: AppCompatActivity
    var mRegNumber = "" //登记流水号

    var mReal: IdentityCard = IdentityCard()

    var mProdPrcId = ""//订购id
    var mDraftBoxId = ""//草稿箱id
    private var isOnlyRead = false
    private lateinit var mWriteAction: (SimResult) -> Unit

    init {
        // The context must resolve to an AppCompatActivity, or the cast throws during
        // construction.
        activity = context.activity() ?: context as AppCompatActivity
        inflate(context, R.layout.sim_view, this)
        binding.goBtn.setThrottleClickListener {
            emit()
        }
    }

    private fun getBle(): BluetoothAdapter? {
        val bluetoothMgr = activity.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        return bluetoothMgr?.adapter
    }

    fun emit() {
        Timber.d("emit:$isOnlyRead\nreal:${mReal.toJsonString()}")

        // Outside read-only mode, an empty identity number blocks writing. Read-only mode skips
        // this check entirely.
        if (!isOnlyRead && mReal.identityNumber.isEmpty()) {
            Toaster.show("请先实名后再写卡")
            return
        }

        val bleAdapter = this.getBle()
        // Without a Bluetooth adapter the user can only continue over OTG. Confirming runs
        // getDevices with supportBle false and no adapter.
        if (bleAdapter == null) {
            activity.dialog(
                "您的设备不支持蓝牙功能，是否继续使用OTG设备进行业务办理？",
                { getDevices(false, null) }, {}
            )
        } else {
            checkBlePermissions(bleAdapter)
        }
    }

    @SuppressLint("MissingPermission")
    private fun checkBlePermissions(bleAdapter: BluetoothAdapter) {
        XXPermissions
            .with(activity)
            .permission(Permission.Group.BLUETOOTH)
            .request { _, all ->
                if (all) {
                    // Granted permissions are not enough on their own: a disabled adapter stops
                    // the flow here.
                    if (!bleAdapter.isEnabled) {
                        Toaster.show("蓝牙未启用，请检查！")
                        return@request
                    }
                    // Debuggable builds skip device selection and deliver a fixed SimResult
                    // through the same UI update and listener that a real write uses.
                    if (AppHelper.isDebuggable()) {
                        val simResult = SimResult(
                            "460008812740148",
                            "8949BE5842DE2024D415",
                            "S0000AAA",
                            "srble"
                        )
                        setResultUi(simResult.iccId)
                        mWriteAction.invoke(simResult)
                        return@request
                    }
                    getDevices(bleAdapter = bleAdapter)
                } else Toaster.show("未允许蓝牙相关权限，无法使用蓝牙写卡")
            }
    }

    /**
     * The defaults describe the Bluetooth path. The OTG fallback in emit passes false and null.
     */
    private fun getDevices(supportBle: Boolean = true, bleAdapter: BluetoothAdapter? = null) {
        RestProvider.getNormalApiService()
            .getSimDeviceList()
            .autoDispose(activity.lifecycle)
            .subscribe(object : ResponseObserver<DzgResponse<JsonArray>>() {
                override fun successfully(response: DzgResponse<JsonArray>) {
                    val simFactories = ArrayList<FactoryItem>()
                    response.body.forEach {
                        it.asJsonObject
                        // Only entries whose type field is "4" are converted. Entries that fail
                        // conversion to FactoryItem come back null and are dropped.
                        if ("4" == it.getString("type")) {
                            JsonHelper.toClass(it, FactoryItem::class.java)
                                ?.let { item -> simFactories.add(item) }
                        }
                    }
                    // An empty list aborts only when Bluetooth is unsupported. For example, zero
                    // matching factories plus an adapter still opens SimFactoryDialog.
                    if (simFactories.isEmpty() && !supportBle) {
                        Toaster.show("未配置可用设备！")
                        return
                    }
                    // The dialog receives the field values as they are now, so later setter calls
                    // do not reach a dialog that is already open.
                    activity.customDialog(
                        SimFactoryDialog(
                            context,
                            simFactories,
                            isOnlyRead,
                            bleAdapter,
                            supportBle,
                            mRegNumber,
                            mReal,
                            mProdPrcId,
                            mDraftBoxId
                        ) {
                            setResultUi(it.iccId)
                            mWriteAction.invoke(it)
                        })
                }

                // The error is shown in a dialog, and neither setResultUi nor the listener runs.
                override fun failed(throwable: Throwable) {
                    activity.dialog(throwable)
                }
            })
    }

    /**
     * JvmOverloads lets Java callers omit trailing arguments, which then default to empty strings.
     */
    @JvmOverloads
    fun setExtra(
        regNumber: String = "",
        prodPrcId: String = "",
        draftBoxId: String = "",
        inputSim: String = ""
    ): SimView {
        mRegNumber = regNumber
        mDraftBoxId = draftBoxId
        mProdPrcId = prodPrcId
        Timber.d("setExtra:$regNumber draftBoxId:$draftBoxId prodPrcId:$prodPrcId")
        // A non-empty inputSim means a card number already exists. The title shows it, and the
        // button and goLine are disabled or hidden so no new write can start.
        binding.titleTxt.text = if (inputSim.isEmpty()) "写卡（22开头）" else "卡号：$inputSim"
        binding.goBtn.isEnabled = inputSim.isEmpty()
        binding.goBtn.showOrHide(inputSim.isEmpty())
        binding.goLine.showOrHide(inputSim.isEmpty())
        return this
    }

    fun setOnlyRead(onlyRead: Boolean): SimView {
        this.isOnlyRead = onlyRead
        return this
    }

    /**
     * A null argument falls back to a fresh IdentityCard, so mReal is never null.
     */
    fun setIdentityCard(real: IdentityCard? = IdentityCard()): SimView {
        this.mReal = real ?: IdentityCard()
        return this
    }

    /**
     * This must be called before any result arrives, because mWriteAction is lateinit and is
     * invoked without a check.
     */
    fun setListener(action: (SimResult) -> Unit): SimView {
        this.mWriteAction = action
        return this
    }

    /**
     * Puts the view into its finished state: the button can no longer be pressed and the title
     * gains a success icon.
     */
    fun setResultUi(simNo: String) {
        binding.goBtn.isEnabled = false
        binding.goBtn.hide()
        binding.titleTxt.text = if (simNo.isEmpty()) "写卡（22开头）" else "卡号：$simNo"
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_success)
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
        // size. Otherwise the icon would have zero size.
        drawable?.run {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        binding.titleTxt.setCompoundDrawables(null, null, drawable, null)
    }
}
