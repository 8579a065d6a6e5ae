/*
 * A ConstraintLayout widget that runs an identity-card reading flow. It collects business
 * parameters into one VerifiedExtra and asks VerifiedEngine for reader devices and options. It
 * then walks the user through history, small-per and device dialogs, starts a reader or clerk
 * activity, and gets the outcome as a VerifiedMessage on the default EventBus. A read starts from
 * a button click, emitRead/emitOnly or setReadCallback, goes through read (or a factory-list
 * request), then showFactory or emit, and ends in verifiedCallback, which updates the UI and calls
 * the caller's readAction. The bus is registered against a remembered Lifecycle and dropped on the
 * first message or onDestroy, so emit and read register it again before each dialog step.
 */
package com.lorritia.core.provider.hardware.realname

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import com.lorritia.core.R
import com.lorritia.core.databinding.VerifiedViewBinding
import com.lorritia.core.helper.DzgConstant
import com.lorritia.core.helper.DzgGlobal
import com.lorritia.core.helper.InputHelper
import com.lorritia.core.provider.analytics.Analytics
import com.lorritia.core.provider.analytics.ProcessProps
import com.lorritia.core.provider.hardware.realname.verified.BleReadActivity
import com.lorritia.core.provider.hardware.realname.verified.CertifiedClerkActivity
import com.lorritia.core.provider.hardware.realname.verified.NfcReadActivity
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseObserver
import com.lorritia.core.provider.rest.kt.RestProvider
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.hjq.toast.Toaster
import com.obmemex.enums.VerifiedMode
import com.obmemex.enums.VerifiedMode.DEFAULT
import com.obmemex.enums.VerifiedMode.ONLY
import com.obmemex.enums.VerifiedMode.ONLY_VERIFIED
import com.obmemex.message.VerifiedMessage
import com.obmemex.model.BusinessExtra
import com.obmemex.model.FactoryItem
import com.obmemex.model.HistoryDeviceItem
import com.obmemex.model.IdentityCard
import com.obmemex.model.SmallPerItem
import com.obmemex.model.TariffExtra
import com.obmemex.model.VerifiedExtra
import com.obmemex.shared.Constants
import com.obmemex.shared.helper.DateHelper
import com.obmemex.shared.helper.ext.activity
import com.obmemex.shared.helper.ext.appCompatActivity
import com.obmemex.shared.helper.ext.autoDispose
import com.obmemex.shared.helper.ext.customDialog
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.hide
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.ext.isEmpty
import com.obmemex.shared.helper.ext.launchActivity
import com.obmemex.shared.helper.ext.loading
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.show
import com.obmemex.shared.helper.ext.showOrHide
import com.obmemex.shared.helper.ext.toJsonString
import com.obmemex.shared.helper.prefs.SpHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Observes its host lifecycle so it can track the current owner and unregister from EventBus when
 * the owner is destroyed; all read state lives in instance fields that the setters and callbacks
 * mutate in place.
 */
@Suppress("SameParameterValue")
class VerifiedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyle, defStyleRes), DefaultLifecycleObserver {

    private val bindingDelegate: ViewBindingProperty<ViewGroup, VerifiedViewBinding>
    
    init {
        // In edit mode the layout is inflated here and bound at once; otherwise the binding is
        // bound lazily on first access, so the second init block must inflate before anything
        // touches binding.
        bindingDelegate = if (isInEditMode) EagerViewBindingProperty(VerifiedViewBinding.bind(inflate(context, R.layout.verified_view, this)))
        else LazyViewBindingProperty(emptyVbCallback()) { viewGroup: ViewGroup -> VerifiedViewBinding.bind(viewGroup) }
    }

    /**
     * Set by onCreate/onResume; its class name is what verifiedCallback compares against the value
     * saved in preferences.
     */
    private var mLifecycleOwner: LifecycleOwner? = null
    /**
     * Remembered by registerBus so emit and read can re-register with the same lifecycle later;
     * stays null until a lifecycle is passed in.
     */
    private var mLifecycle: Lifecycle? = null
    private var mEventBus: EventBus? = null

    /**
     * Taken from the context; when context.activity() yields null, the cast throws unless the
     * context itself is an AppCompatActivity. emitRead, emitOnly and setReadCallback replace it
     * with the caller's activity.
     */
    private var activity: AppCompatActivity = context.activity() ?: context as AppCompatActivity
    private val binding: VerifiedViewBinding by bindingDelegate
    private var mDurationPropsBeginTime: Long = DateHelper.getNowMillis()

    /**
     * The engine receives the activity resolved at construction; assigning a new activity
     * afterwards does not change what was passed here.
     */
    private val mEngine = VerifiedEngine(activity)
    /**
     * Click interceptor: returning true consumes the button click, while false (or no interceptor)
     * lets read run.
     */
    private var mOnReadClick: ((view: View) -> Boolean)? = null
    /**
     * Passed to initFetch; set by emitOnly and setVerifiedExtra, cleared by reset.
     */
    private var disabledSmallPer = false
    private var mReadAction: ((verifiedExtra: VerifiedExtra) -> Unit)? = null
    private var isOnlyRead: Boolean = false
    private var mVerifiedExtra: VerifiedExtra = VerifiedExtra()
    private var mHistory: HistoryDeviceItem = HistoryDeviceItem()
    /**
     * Mirrors mHistory.isHistory after each setupHistory call.
     */
    private var isHistoryRead: Boolean = false
    /**
     * True only after the replace button; makes emit skip the history prompt.
     */
    private var isReplaceDevice: Boolean = false
    /**
     * Set from the small-per dialog when the selection contains "1895a"; while true, emit skips
     * the history prompt.
     */
    private var isSelected1895a = false
    /**
     * Recomputed in the initFetch callback; decides whether the clerk photo activity runs before
     * device selection.
     */
    private var needCertifiedClerk: Boolean = true
    /**
     * The small-per value returned by the engine, handed unchanged to IdFactoryDialog.
     */
    private var mUserSmallPer = ""
    private var mFactoryItems: MutableList<FactoryItem> = ArrayList()
    private var mSmallPerItems: MutableList<SmallPerItem> = ArrayList()

    init {
        // Inflation must happen before setupHistory below, the first binding access, because the
        // lazy binding binds whatever children this view group has at that moment.
        if (!isInEditMode) inflate(context, R.layout.verified_view, this)
        // 清理上次残留
        DzgGlobal.get().removePictureBase64()
        setupHistory()
        // Both buttons clear isOnlyRead; this one reads without replace. Example: with an
        // interceptor that returns true nothing happens, and with one that returns false
        // read(false) runs.
        binding.goBtn.setThrottleClickListener({
            isOnlyRead = false
            isReplaceDevice = false
            if (mOnReadClick == null) {
                read(false)
            } else if (mOnReadClick?.invoke(binding.goBtn) == false) {
                read(false)
            }
        })
        // Same as goBtn but read(true), so the factory dialog opens in replace mode and emit will
        // not offer the history device.
        binding.replaceBtn.setThrottleClickListener({
            isOnlyRead = false
            isReplaceDevice = true
            if (mOnReadClick == null) {
                read(true)
            } else if (mOnReadClick?.invoke(binding.replaceBtn) == false) {
                read(true)
            }
        })
    }

    /**
     * A null lifecycle changes nothing. Removing and re-adding the observer makes the registry
     * replay events up to the current state, so onCreate/onResume run again and refresh
     * mLifecycleOwner and the saved owner_class. Registering is guarded because EventBus throws if
     * a subscriber registers twice.
     */
    private fun registerBus(lifecycle: Lifecycle?) {
        lifecycle ?: return
        mLifecycle = lifecycle
        mLifecycle?.removeObserver(this)
        mLifecycle?.addObserver(this)
        if (null == mEventBus) {
            mEventBus = EventBus.getDefault()
        }
        Timber.i("EventBus#isRegistered:${mEventBus?.isRegistered(this)} register:${mLifecycleOwner?.javaClass?.name ?: "NA"}")
        if (mEventBus != null && !mEventBus!!.isRegistered(this)) {
            mEventBus?.register(this)
        }
    }

    /**
     * Called from verifiedCallback on every message and from onDestroy, so after one delivered
     * message the view stays off the bus until something calls registerBus again.
     */
    private fun unregisterBus() {
        if (null == mEventBus) {
            mEventBus = EventBus.getDefault()
        }
        Timber.i("EventBus#isRegistered:${mEventBus?.isRegistered(this)} unregister:${mLifecycleOwner?.javaClass?.name ?: "NA"}")
        mEventBus?.unregister(this)
    }

    /**
     * Returns the owner's class name, or an empty string before any owner has been seen.
     */
    private fun currentHashCode(): String {
        return mLifecycleOwner?.javaClass?.name ?: ""
    }

    override fun onCreate(owner: LifecycleOwner) {
        this.mLifecycleOwner = owner
    }

    /**
     * Saves the resumed owner's class name globally. If another screen with this view resumes
     * later, it overwrites the value, and this instance then ignores messages because the names
     * differ.
     */
    override fun onResume(owner: LifecycleOwner) {
        this.mLifecycleOwner = owner
        SpHelper.put("owner_class", owner.javaClass.name)
    }

    /**
     * Also removes itself from the owner's lifecycle so a destroyed screen no longer holds this
     * observer.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        unregisterBus()
        owner.lifecycle.removeObserver(this)
    }

    /**
     * Restores only the UI and the only-read/small-per flags; mVerifiedExtra, the callbacks and
     * the lists keep their values.
     */
    fun reset() {
        isOnlyRead = false
        disabledSmallPer = false
        binding.goBtn.isEnabled = true
        binding.replaceBtn.isEnabled = true
        binding.mainGroup.show()
        binding.resultGroup.hide()
        binding.privacyTips.hide()
        binding.resultTxt.text = null
    }

    //region 代码触发读证
    @JvmOverloads
    fun emitRead(activity: AppCompatActivity, regNumber: String, readAction: ((VerifiedExtra) -> Unit), prodPrcId: String = "", mode: VerifiedMode = DEFAULT) {
        // The given activity replaces the one resolved from the context and becomes the host for
        // dialogs and started activities; regNumber must be non-empty or createRead only shows a
        // toast.
        this.activity = activity
        createRead(
            activity.lifecycle, regNumber = regNumber, readAction = readAction,
            prodPrcId = prodPrcId, verifiedMode = mode
        )
    }

    @JvmOverloads
    fun emitRead(fragment: Fragment, regNumber: String, readAction: ((VerifiedExtra) -> Unit), prodPrcId: String = "", mode: VerifiedMode = DEFAULT) {
        // requireActivity throws if the fragment is not attached, and the cast fails if the host
        // is not an AppCompatActivity; the fragment's own lifecycle is used for bus and request
        // disposal.
        this.activity = fragment.requireActivity() as AppCompatActivity
        createRead(
            fragment.lifecycle, regNumber = regNumber, readAction = readAction,
            prodPrcId = prodPrcId, verifiedMode = mode
        )
    }

    @JvmOverloads
    fun emitOnly(activity: AppCompatActivity, readAction: ((VerifiedExtra) -> Unit), sPubCheckId: Boolean = false, prodPrcId: String = "") {
        // Only-read mode needs no phone number; sPubCheckId chooses ONLY_VERIFIED over ONLY.
        this.activity = activity
        createRead(
            activity.lifecycle, isOnly = true, regNumber = "", readAction = readAction,
            prodPrcId = prodPrcId, verifiedMode = if(sPubCheckId) ONLY_VERIFIED else ONLY
        )
    }

    @JvmOverloads
    fun emitOnly(fragment: Fragment, readAction: ((VerifiedExtra) -> Unit), sPubCheckId: Boolean = false, prodPrcId: String = "") {
        // Fragment variant of emitOnly with the same requireActivity and cast requirements.
        this.activity = fragment.requireActivity() as AppCompatActivity
        createRead(
            fragment.lifecycle, isOnly = true, regNumber = "", readAction = readAction,
            prodPrcId = prodPrcId, verifiedMode = if(sPubCheckId) ONLY_VERIFIED else ONLY
        )
    }

    private fun createRead(
        lifecycle: Lifecycle,
        isOnly: Boolean = false,
        regNumber: String,
        readAction: ((VerifiedExtra) -> Unit),
        prodPrcId: String = "",
        verifiedMode: VerifiedMode = DEFAULT
    ) {
        // Checked before registerBus, so a rejected call leaves the bus and lifecycle untouched.
        if (!isOnly && regNumber.isEmpty()) {
            Toaster.showLong("请输入或选择有效的办理号码！")
            return
        }
        registerBus(lifecycle)
        if (isOnly) {
            disabledSmallPer = true
        }
        isOnlyRead = isOnly
        mVerifiedExtra.regPhone = regNumber
        mVerifiedExtra.verifiedMode = verifiedMode
        mVerifiedExtra.businessExtra.prodPrcId = prodPrcId
        mReadAction = readAction
        // Only-read skips the engine: it fetches the device list directly and goes to the
        // history/device step, so no small-per or clerk step happens on this path.
        if (isOnly) {
            mFactoryItems.clear()
            mSmallPerItems.clear()
            activity.loading("获取设备中...")
            // The request is disposed with the given lifecycle, so a destroyed host never receives
            // the result.
            RestProvider.getNormalApiService().getFactoryList()
                .autoDispose(lifecycle)
                .subscribe(object : ResponseObserver<DzgResponse<List<FactoryItem>>>() {
                    override fun successfully(response: DzgResponse<List<FactoryItem>>) {
                        hideLoading()
                        // Replaces the list cleared above with the server's list before emit opens
                        // any dialog that reads it.
                        mFactoryItems = response.body.toMutableList()
                        emit()
                    }

                    // Shows the error in a dialog and stops; the flow can only be restarted by a
                    // new call.
                    override fun failed(throwable: Throwable) {
                        hideLoading()
                        activity.dialog(throwable)
                    }
                })
        } else {
            // Normal mode goes through the engine, which decides the small-per and clerk steps.
            read(false)
        }
    }
    //endregion

    private fun emit(historyAction: Boolean = true) {
        // historyAction true means the final device step (history prompt or factory dialog); false
        // means the pre-device step chosen after initFetch, which either opens the small-per
        // dialog, starts the clerk photo activity, or falls through to emit().
        Timber.d("emit#historyAction:$historyAction isReplaceDevice:$isReplaceDevice isSelected1895a:$isSelected1895a needCertifiedClerk:$needCertifiedClerk")
        Timber.d("emit#SmallPerItems:${mSmallPerItems.toJsonString()}")
        // Re-registers before any activity may be started, because a message from an earlier step
        // unregistered the view.
        registerBus(mLifecycle)
        if (historyAction) {
            setupHistory()
            // Example: normal button (isReplaceDevice false), a saved history device, and no
            // "1895a" selected → prompt to reuse the device; any of those otherwise → factory
            // dialog directly.
            if (!isReplaceDevice && isHistoryRead && !isSelected1895a) {
                activity.dialog(
                    "检测到上次使用设备为【${mHistory.name}】，是否使用该设备读证？",
                    "立即使用", {
                        readHistory()
                    }, "更换设备", {
                        // Choosing to change device forgets the history device, so later emits
                        // will not prompt for it again.
                        VerifiedConstant.removeHistoryDevice()
                        showFactory(true)
                    }
                )
            } else {
                showFactory(true)
            }
        } else {
            if (mSmallPerItems.isEmpty()) {
                if (needCertifiedClerk) {
                    // The clerk activity reports back as VERIFIED_CLERK_OK, which stores the
                    // portrait id and calls emit() to reach the device step.
                    activity.startActivity(Intent(activity, CertifiedClerkActivity::class.java).apply {
                        putExtras(bundleOf("extra" to mVerifiedExtra.tariffCode))
                    })
                } else {
                    // With no small-per options and no clerk photo needed, this goes straight to
                    // the device step.
                    emit()
                }
            } else {
                showSmallPer()
            }
        }
    }

    //region 扩充参数
    fun setOnUseClickListener(readClick: (view: View) -> Boolean): VerifiedView {
        // Returns this so it can be chained with the other setters.
        this.mOnReadClick = readClick
        return this
    }

    @JvmOverloads
    fun setReadCallback(any: Any, regNumber: String, action: ((VerifiedExtra) -> Unit), mode: VerifiedMode = DEFAULT): VerifiedView {
        // Same phone-number rule as createRead, but this only arms the view; reading starts when a
        // button is clicked.
        if (regNumber.isEmpty()) {
            Toaster.showLong("请输入或选择有效的办理号码！")
            return this
        }
        val act = any.appCompatActivity()
        if (act == null) {
            Toaster.showLong("异常，请重启大掌柜后再试！")
            return this
        }
        activity = act ?: context as AppCompatActivity
        // Registers with the resolved activity's lifecycle so results delivered while the screen
        // is alive reach verifiedCallback.
        registerBus(activity.lifecycle)
        mVerifiedExtra.regPhone = regNumber
        mVerifiedExtra.verifiedMode = mode
        this.mReadAction = action
        return this
    }

    fun setDisabledSmallPer(disabledSmallPer: Boolean): VerifiedView {
        this.disabledSmallPer = disabledSmallPer
        return this
    }

    fun setVerifyIdentityNumber(identityNumber: String): VerifiedView {
        mVerifiedExtra.verIdentificationNumber = identityNumber
        return this
    }

    @JvmOverloads
    fun setTariffExtra(
        extra: TariffExtra = TariffExtra(),  // 套餐资料
        isIntercept: Boolean = false,  // 是否已经拦截
        studentName: String = "",   // 学生姓名
        studentIdNumber: String = "",   // 学生证件号码
        loveId: String = "",    // 爱心卡号
        loveAddress: String = "",   // 爱心卡具体地址
        transferNetGoodExtra: String = "",  // 携号转网-优惠类型
        occupyTime: String = "",    // 占用日期
        simNo: String = ""  // 为空时取套餐资料中的卡号
    ) {
        // Copies plan data into the shared businessExtra in place; simNo and occupyTime arguments
        // win over the TariffExtra values whenever they are non-empty.
        val tariffItem = extra.data
        val businessExtra: BusinessExtra = mVerifiedExtra.businessExtra
        businessExtra.packageId = InputHelper.toInt(tariffItem.id)
        businessExtra.packageCode = tariffItem.business_code
        businessExtra.packageName = tariffItem.package_name
        businessExtra.tariffType = InputHelper.toEmpty(tariffItem.tariff_type)
        businessExtra.simNo = if(simNo.isEmpty()) extra.simNo else simNo
        // 是否写卡 Y:写卡；N:不写卡
        businessExtra.writeCard = if (extra.writeSim) "Y" else "N"
        businessExtra.agreementPeriod = extra.agreementPeriod
        businessExtra.lowConsumptionAmount = extra.lowConsumptionAmount
        businessExtra.depositAmount = extra.depositAmount
        // Stored as text; for example 12 becomes "12".
        businessExtra.transferMothCount = extra.transferMothCount.toString()
        businessExtra.occupyTime = if(occupyTime.isEmpty()) extra.occupyTime else occupyTime
        // 是否已经拦截
        businessExtra.intercept = if (isIntercept) "1" else "0"
        // 携号转网-优惠类型
        businessExtra.transferNetGoodExtra = InputHelper.toEmpty(transferNetGoodExtra)
        // 爱心卡号
        businessExtra.loveId = loveId
        // 爱心卡具体地址
        businessExtra.loveAddress = loveAddress
        // 学生姓名
        businessExtra.studentName = studentName
        // 学生证件号码
        businessExtra.studentCardNum = studentIdNumber
        mVerifiedExtra.businessExtra = businessExtra
        // inputIdentificationNumber is taken from the student ID argument, so it is empty unless a
        // student number is given.
        mVerifiedExtra.inputIdentificationNumber = studentIdNumber
    }

    @JvmOverloads
    fun setBusinessExtra(businessDetail: String = "", businessName: String = "", businessCode: String = "", isIntercept: Boolean = false): VerifiedView {
        // Overwrites packageName and packageCode even with the empty defaults, so calling it after
        // setTariffExtra replaces the plan's name and code.
        val businessExtra: BusinessExtra = mVerifiedExtra.businessExtra
        businessExtra.businessDetail = businessDetail
        businessExtra.intercept = if (isIntercept) "1" else "0"
        businessExtra.packageName = businessName
        businessExtra.packageCode = businessCode
        mVerifiedExtra.businessExtra = businessExtra
        return this
    }

    /**
     * @param phoneRegTime 入网时间
     * @param businessDetail 业务详情
     */
    fun setPhoneCreateTime(phoneRegTime: String, businessDetail: String) {
        // 记录当前套餐类型
        DzgGlobal.get().dzgTariffCode = DzgConstant.BUSINESS_CODE_SMBDJ
        // The global tariff code set above is what read copies into mVerifiedExtra.tariffCode, so
        // it affects the clerk-skip check and the engine request.
        val businessExtra = mVerifiedExtra.businessExtra
        businessExtra.businessDetail = businessDetail
        businessExtra.phoneRegTime = phoneRegTime
        mVerifiedExtra.businessExtra = businessExtra
    }

    @JvmOverloads
    fun setSpecialExtra(
        hkmtSms: Boolean = false,
        hkmtCall: Boolean = false,
        dnd: Boolean = false,
        smkk: JsonArray = JsonArray(),
        bind: JsonArray = JsonArray(),
        xy: JsonArray = JsonArray(),
        oaoCode: String = "",
        oaoName: String = ""
    ) {
        // Example: only hkmtSms=true gives the three switch keys as "1","0","0" plus three empty
        // arrays and no oao_activities key.
        val businessExtra = mVerifiedExtra.businessExtra
        // 开关项以 "0"/"1" 写入，oao_activities 仅在编码与名称都不为空时添加
        val json = JsonObject()
        json.addProperty("i18n_gangaotai_sms", (if(hkmtSms) 1 else 0).toString())
        json.addProperty("i18n_gangaotai_phone", (if(hkmtCall) 1 else 0).toString())
        json.addProperty("i18n_dnd", (if(dnd) 1 else 0).toString())
        json.add("smkk_activities", smkk)
        json.add("binding_activities", bind)
        json.add("xiaoyuan_activities", xy)
        if(oaoCode.isNotEmpty() && oaoName.isNotEmpty()) {
            val oaoArr = JsonArray()
            val oaoJson = JsonObject()
            oaoJson.addProperty("businessCode", oaoCode)
            oaoJson.addProperty("businessName", oaoName)
            oaoArr.add(oaoJson)
            json.add("oao_activities", oaoArr)
        }
        Timber.d("set#SpecialExtra:$json")
        businessExtra.specialExtra = json.toString()
    }

    fun setGoodNumberExtra(agreementPeriod: String,
                           lowConsumptionAmount: String,
                           depositAmount: String,
                           transferMothCount: Int) {
        // Writes the same four fields setTariffExtra sets, so whichever runs last wins.
        val businessExtra = mVerifiedExtra.businessExtra
        businessExtra.agreementPeriod = agreementPeriod
        businessExtra.lowConsumptionAmount = lowConsumptionAmount
        businessExtra.depositAmount = depositAmount
        businessExtra.transferMothCount = transferMothCount.toString()
    }

    /**
     * A null argument is ignored; otherwise the whole extra is replaced, dropping values earlier
     * setters wrote unless the new object carries them, and the small-per step is turned off.
     */
    fun setVerifiedExtra(verifiedExtra: VerifiedExtra?): VerifiedView {
        verifiedExtra ?: return this
        setDisabledSmallPer(true)
        mVerifiedExtra = verifiedExtra
        return this
    }
    //endregion
    //region 回调监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun verifiedCallback(data: VerifiedMessage) {
        // Unregistering first means each registration handles at most one message; showFactory and
        // readHistory also call this method directly with VERIFIED_OK, which unregisters in the
        // same way.
        unregisterBus()
        val locHashCode = SpHelper.getString("owner_class")
        Timber.d("Eventbus#locHashCode:${locHashCode} currentHashCode:${currentHashCode()} isDestroyed:${activity.isDestroyed()}")
        Timber.d("Eventbus#callback:${data.toJsonString()}")
        // A message is ignored when the lifecycle owner class differs from the one saved in
        // onResume or the activity is destroyed.
        if (currentHashCode() != locHashCode || activity.isDestroyed()) return
        // Any other result code is ignored after the bus has already been dropped.
        when {
            // The result UI is shown only for normal reads; readAction runs in both modes with the
            // verified data.
            Constants.VERIFIED_OK == data.resultCode -> {
                val verifiedExtra: VerifiedExtra = data.verifiedExtra
                val identityCard: IdentityCard = verifiedExtra.identityCard
                if (!isOnlyRead) {
                    setResultsUi(identityCard.name, identityCard.identityNumber)
                }
                // 结果回调
                mReadAction?.invoke(verifiedExtra)
                //region 事件打点
                Analytics.with(activity).process(ProcessProps(50))
                //endregion
            }
            // The clerk photo id arrives in data.extra; emit() then continues to the
            // history/device step.
            Constants.VERIFIED_CLERK_OK == data.resultCode -> {
                // 店员拍照回调
                mVerifiedExtra.businessExtra.workNoPortraitId = data.extra
                emit()
            }
            Constants.VERIFIED_CLERK_CANCELED == data.resultCode -> {
                Toaster.show("已取消店员拍照")
            }
        }
    }

    /**
     * Locks both buttons until reset and shows the masked name and ID number on two lines.
     */
    fun setResultsUi(name: String, identityNumber: String) {
        binding.goBtn.isEnabled = false
        binding.replaceBtn.isEnabled = false
        binding.mainGroup.hide()
        binding.resultGroup.show()
        binding.privacyTips.show()
        val copyTxt = InputHelper.nameDesensitization(name) + "\n" +
                InputHelper.idNumberDesensitization(identityNumber)
        binding.resultTxt.text = copyTxt
    }

    //endregion
    //region 业务逻辑处理
    fun setTitle(title: String = "实名认证"): VerifiedView {
        binding.titleText.text = title
        return this
    }

    /**
     * Reloads the saved device every time, so removals done elsewhere are reflected before the
     * next prompt.
     */
    private fun setupHistory() {
        mHistory = VerifiedConstant.getHistoryDevice()
        isHistoryRead = mHistory.isHistory
        binding.historyGroup.showOrHide(isHistoryRead)
        if (isHistoryRead) {
            // Fills the history row with the saved device's name through the history_txt format
            // string.
            binding.historyTxt.text = activity.getString(R.string.history_txt, mHistory.name)
        }
    }

    /**
     * 草稿箱id不为空，或当前业务为 BUSINESS_CODE_GHSM_SELF 时，跳过店员拍照
     */
    private fun isSkipCertifiedClerk(tariffCode: String): Boolean =
        mVerifiedExtra.draftBoxId.isNotEmpty() || tariffCode == DzgConstant.BUSINESS_CODE_GHSM_SELF

    /**
     * The button path arrives here directly, so it checks the number again; isOnlyMode lets
     * only-read extras pass with an empty phone.
     */
    private fun read(replace: Boolean) {
        // 非仅读证流程下需要有效的办理号码
        if (!mVerifiedExtra.isOnlyMode() && mVerifiedExtra.regPhone.isEmpty()) {
            Toaster.showLong("请输入或选择有效的办理号码！")
            return
        }
        // 更新套餐编码
        val tariffCode = DzgGlobal.get().dzgTariffCode
        mVerifiedExtra.tariffCode = tariffCode
        // 草稿箱条件下无需重复设置
        if (mVerifiedExtra.draftBoxId.isEmpty()) {
            mVerifiedExtra.businessExtra = mVerifiedExtra.businessExtra.apply {
                videoEnabled = if (DzgGlobal.get().certifiedVideoEnabled()) "Y" else "N"
                portraitEnabled = if (DzgGlobal.get().certifiedPortraitEnabled()) "Y" else "N"
                paperlessSignEnabled = if (DzgGlobal.get().electronicSignEnabled()) "Y" else "N"
            }
        }
        Timber.d("read#tariffCode:$tariffCode regPhone:${mVerifiedExtra.regPhone} draftBoxId:${mVerifiedExtra.draftBoxId}")
        // Cleared so the callback's lists fully replace the previous read's items.
        mFactoryItems.clear()
        mSmallPerItems.clear()
        // The callback decides the path. A null isCertified goes straight to the factory dialog.
        // An empty device list shows an error. Otherwise the clerk flag is set and emit(false)
        // picks the pre-device step.
        mEngine.initFetch(tariffCode, disabledSmallPer) { factoryItems: MutableList<FactoryItem>,
                                                          smallPerItems: MutableList<SmallPerItem>,
                                                          smallPer: String,
                                                          isCertified: Boolean? ->
            Timber.d("Engine#callback FactoryItems:${factoryItems.toJsonString()}")
            Timber.d("Engine#callback SmallPerItems:${smallPerItems.toJsonString()}")
            Timber.d("Engine#callback SmallPer:${smallPer} CertifiedClerk:${isCertified}")
            mFactoryItems = factoryItems
            mSmallPerItems = smallPerItems
            mUserSmallPer = smallPer
            // In this branch the clerk photo is needed only when isSkipCertifiedClerk is false,
            // although the factory dialog opens right away.
            if (null == isCertified) {
                needCertifiedClerk = !isSkipCertifiedClerk(tariffCode)
                registerBus(mLifecycle)
                showFactory(replace)
            } else if (factoryItems.isEmpty()) {
                activity.dialog(Throwable("无可用读证设备"))
            } else {
                // Example: isCertified false, draftBoxId empty, and the tariff code not the
                // self-service code → needCertifiedClerk true; with no small-per items emit(false)
                // then starts the clerk activity.
                needCertifiedClerk = !isCertified
                if (isSkipCertifiedClerk(tariffCode)) needCertifiedClerk = false
                emit(false)
            }
        }
    }

    //region Dialog选择
    private fun showSmallPer() {
        // The dialog returns a comma-separated selection. Example: "1895a,4584a" sets
        // isSelected1895a and, containing "4584a", calls emit(), which skips the history prompt
        // and opens the factory dialog. "1895a" alone would go to the clerk photo first when
        // needed.
        activity.customDialog(SmallPerDialog(context, mSmallPerItems) {
            Timber.d("SmallPerDialog#callback：$it")
            val smallList = it.split(",")
            mVerifiedExtra.businessExtra.useSmallPer = it
            isSelected1895a = smallList.contains("1895a")
            if (smallList.contains("4584a")) {
                emit()
            } else if (needCertifiedClerk) {
                // 店员拍照
                activity.startActivity(Intent(activity, CertifiedClerkActivity::class.java).apply {
                    putExtras(bundleOf("extra" to mVerifiedExtra.tariffCode))
                })
            } else {
                emit()
            }
        })
    }

    /**
     * replace is forwarded to the dialog; the callback either reuses the history device, verifies
     * a card the dialog already produced, or launches the chosen device's reader.
     */
    private fun showFactory(replace: Boolean = false) {
        activity.customDialog(
            IdFactoryDialog(
                context, mFactoryItems,
                mVerifiedExtra.businessExtra.useSmallPer, mUserSmallPer,
                mVerifiedExtra.verIdentificationNumber, DzgConstant.isYouthCard(mVerifiedExtra.tariffCode),
                replace
            ) { factoryItem: FactoryItem?, identityCard: IdentityCard?, useHistory: Boolean  ->
                Timber.d("FactoryDialog#callback item:${factoryItem.toJsonString()}")
                Timber.d("FactoryDialog#callback IdentityCard:${identityCard.toJsonString()}")
                // A missing card is stored as an empty IdentityCard so later steps always get a
                // non-null value.
                mVerifiedExtra.identityCard = identityCard ?: IdentityCard()
                if (useHistory) {
                    readHistory()
                } else if (null == factoryItem && null != identityCard) {
                    // 未选择设备但已有证件信息时直接校验
                    mEngine.handlerRead(mVerifiedExtra) { data, targetClass ->
                        mVerifiedExtra = data
                        if (targetClass == null) {
                            verifiedCallback(VerifiedMessage(Constants.VERIFIED_OK, mVerifiedExtra))
                        } else {
                            activity.launchActivity(targetClass, "verified_extra" to data)
                        }
                    }
                } else {
                    launchFactory(factoryItem)
                }
            }
        )
    }

    /**
     * A null item does nothing. NFC devices open NfcReadActivity and others BleReadActivity, each
     * receiving the device and the current extra.
     */
    private fun launchFactory(item: FactoryItem?) {
        if (null != item) {
            when (item.isNfcMode()) {
                true -> activity.startActivity(Intent(activity, NfcReadActivity::class.java).apply {
                    putExtras(bundleOf("device_extra" to item, "verified_extra" to mVerifiedExtra))
                })
                else -> activity.startActivity(Intent(activity, BleReadActivity::class.java).apply {
                    putExtras(bundleOf("device_extra" to item, "verified_extra" to mVerifiedExtra))
                })
            }
        }
    }
    //endregion
    //region 历史读证
    private fun readHistory() {
        // Reloads the saved device; an empty MAC drops the history entry and falls back to the
        // factory dialog in replace mode.
        setupHistory()
        val deviceMac = mHistory.mac.takeIf { it.isNotEmpty() } ?: run {
            VerifiedConstant.removeHistoryDevice()
            showFactory(true)
            return
        }
        // Requests a serial from the server, then reads through the engine with the saved MAC; the
        // work runs on io threads, results arrive on the main thread, and the request is disposed
        // with the activity's lifecycle.
        activity.loading()
        Toaster.show("开始自动读证...")
        //region 事件打点
        mDurationPropsBeginTime = DateHelper.getNowMillis()
        //endregion
        RestProvider.getNormalApiService().generateSrSerial()
            .observeOn(Schedulers.io())
            .flatMap<IdentityCard> {
                // An empty serial turns into an error, so the engine is called only with a
                // non-empty serial.
                if (it.body.isNotEmpty()) {
                    mEngine.rxReadSr(
                        mVerifiedExtra.tariffCode,
                        deviceMac, it.body,
                        mVerifiedExtra.verIdentificationNumber
                    )
                } else {
                    Observable.error(Throwable("读证失败，设备校验不通过"))
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(activity.lifecycle)
            .subscribe(object : ResponseObserver<IdentityCard>() {
                override fun successfully(response: IdentityCard) {
                    mVerifiedExtra.identityCard = response
                    // The loading indicator is hidden only once handlerRead calls back; the result
                    // then goes to verifiedCallback locally or to the target activity.
                    mEngine.handlerRead(mVerifiedExtra) { data, targetClass ->
                        hideLoading()
                        mVerifiedExtra = data
                        if (targetClass == null) {
                            verifiedCallback(VerifiedMessage(Constants.VERIFIED_OK, mVerifiedExtra))
                        } else {
                            activity.launchActivity(targetClass, "verified_extra" to mVerifiedExtra)
                        }
                    }
                }

                // Any failure in the serial request or the device read ends here with an error
                // dialog.
                override fun failed(throwable: Throwable) {
                    hideLoading()
                    activity.dialog(throwable)
                }
            })
    }
    //endregion
    //endregion
}
