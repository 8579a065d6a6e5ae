package com.lorritia.core.provider.hardware.realname

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lorritia.core.helper.DESCrypt
import com.lorritia.core.helper.DzgConstant
import com.lorritia.core.helper.DzgGlobal
import com.lorritia.core.helper.InputHelper
import com.lorritia.core.helper.MobHelper
import com.lorritia.core.helper.RealnameConstant
import com.lorritia.core.helper.RestConstant
import com.lorritia.core.provider.hardware.realname.ui.CertificationVideoActivity
import com.lorritia.core.provider.hardware.realname.ui.CertifiedCameraActivity
import com.lorritia.core.provider.hardware.realname.ui.CertifiedPhotosActivity
import com.lorritia.core.provider.hardware.realname.ui.ElectronicSignActivity
import com.lorritia.core.provider.hardware.realname.ui.MultipleElectronicSignActivity
import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseObserver
import com.lorritia.core.provider.rest.kt.RestProvider
import com.lorritia.core.provider.rest.kt.RpcBody
import com.lorritia.core.provider.rest.kt.RpcResponse
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.obmemex.enums.VerifiedMode
import com.obmemex.model.FactoryItem
import com.obmemex.model.IdentityCard
import com.obmemex.model.SmallPerItem
import com.obmemex.model.VerifiedExtra
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.autoDispose
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.ext.loading
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import sunrise.bluetooth.SRBluetoothCardReader
import timber.log.Timber

/**
 * Core of the real-name read: loads the reader list, the user's small-per rights and the clerk
 * switch before a read, reads through the Sunrise Bluetooth reader, and checks a read card against
 * the server before naming the next screen. [resetAction] runs after a failed check has been shown,
 * so the caller can put its screen back into the ready-to-read state.
 */
class VerifiedEngine @JvmOverloads constructor(
    var activity: AppCompatActivity?,
    private val resetAction: (() -> Unit)? = null
) : DefaultLifecycleObserver {

    var mFactoryItems: MutableList<FactoryItem> = ArrayList()
    var mSmallPerItems: MutableList<SmallPerItem> = ArrayList()

    /**
     * The user's whole rights list as JSON (a list of SmallPerItem), as IdFactoryDialog parses it.
     */
    var mUserSmallPer: String = ""

    /**
     * High-risk or blacklist message of the last check. Empty when the card passed cleanly.
     */
    var mIdBlackMessage: String = ""

    /**
     * True once the business-limit step refused the card, so the error shown comes from that step.
     */
    var isCheckBusiness: Boolean = false

    /**
     * The certificate check answer replayed for youth-card tariffs, which skip the remote check. It
     * starts as a passing answer and is replaced by each answer the server gives.
     */
    var rpcResponse: String = Gson().toJson(
        RpcResponse(
            RpcBody(
                code = "0", returnMessage = "OK", userMessage = "OK", detailMessage = "OK",
                data = JsonObject().apply {
                    addProperty("BLACK_FLAG", "0")
                    addProperty("BLACK_MSG", "")
                }
            )
        )
    )

    private var mSrSdk: SRBluetoothCardReader? = null

    init {
        activity?.lifecycle?.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        closeSrSdk()
        activity = null
    }

    //region 读证前准备
    /**
     * Loads the reader list, then the rights for [tariffCode], then the clerk-photo switch. The
     * lists are cached on the engine; [fetchAction] gets them with the switch (null when the chain
     * failed).
     */
    fun initFetch(
        tariffCode: String,
        disabledSmallPer: Boolean,
        fetchAction: (factoryItems: MutableList<FactoryItem>, smallPerItems: MutableList<SmallPerItem>, userSmallPer: String, isCertified: Boolean?) -> Unit
    ) {
        val act = activity ?: return
        act.loading("权限核验中...")
        mFactoryItems = ArrayList()
        mSmallPerItems = ArrayList()
        mUserSmallPer = ""
        RestProvider.getNormalApiService().getFactoryList()
            .flatMap { response ->
                if (!response.successfully()) {
                    Observable.error(Throwable(response.message))
                } else {
                    mFactoryItems = (response.body as List<FactoryItem>?)?.toMutableList() ?: ArrayList()
                    RestProvider.getNormalApiService().getUserPermissions(UserPrefs.getEmpCode(), tariffCode, 2)
                }
            }
            .flatMap { response ->
                if (!response.successfully()) return@flatMap Observable.error(Throwable(response.message))
                var rights: List<SmallPerItem> = (response.body as List<SmallPerItem>?) ?: emptyList()
                // 线上营销类业务不提供 1895a、1895c 和 isOwnChannels 权益
                if (InputHelper.equals(DzgConstant.BUSINESS_CODE_XSYX, tariffCode)
                    || InputHelper.equals(DzgConstant.BUSINESS_CODE_XSYX_GOOD, tariffCode)
                ) {
                    rights = rights.filter {
                        !InputHelper.equals(VerifiedConstant.SMALL_1895A, it.name)
                                && !InputHelper.equals(VerifiedConstant.SMALL_1895C, it.name)
                                && !InputHelper.equals(VerifiedConstant.OWN_CHANNELS, it.name)
                    }
                }
                mUserSmallPer = Gson().toJson(rights)
                if (!disabledSmallPer) {
                    // Only the rights that change the verification steps are offered for choice.
                    mSmallPerItems = rights.filter {
                        InputHelper.equals(VerifiedConstant.SMALL_A890, it.name)
                                || InputHelper.equals(VerifiedConstant.SMALL_A891, it.name)
                                || InputHelper.equals(VerifiedConstant.SMALL_4584A, it.name)
                                || InputHelper.equals(VerifiedConstant.SMALL_C006, it.name)
                    }.toMutableList()
                }
                RestProvider.getNormalApiService().isClerkPortrait(UserPrefs.getUsername(), tariffCode)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(act.lifecycle)
            .subscribe(InitFetchObserver({ factoryItems, smallPers, userSmallPer, isCertified ->
                fetchAction(
                    factoryItems?.toMutableList() ?: ArrayList(),
                    smallPers?.toMutableList() ?: ArrayList(),
                    userSmallPer ?: "",
                    isCertified
                )
            }, this))
    }
    //endregion

    //region 森锐蓝牙读证
    /**
     * Reads the card on the Sunrise Bluetooth reader at [mac], authorised with the server [serial].
     * The decrypted card must carry [verIdentificationNumber] when that is set.
     */
    fun rxReadSr(
        tariffCode: String,
        mac: String,
        serial: String,
        verIdentificationNumber: String
    ): Observable<IdentityCard> {
        return Observable.create<IdentityCard> { emitter ->
            val act = activity
            if (act == null) {
                emitter.onError(Throwable("读证异常，请重新进入后再试！"))
                return@create
            }
            val sdk = mSrSdk ?: SRBluetoothCardReader(act).apply {
                enableAutoServer(true)
                isAutoDServer(true)
            }
            mSrSdk = sdk
            sdk.read(chipPhotoPath(act), mac, SrReadCallback(this, emitter), serial)
        }.map { identityCard: IdentityCard ->
            if (!InputHelper.isEmpty(verIdentificationNumber)
                && !InputHelper.equalsIgnoreCase(verIdentificationNumber, identityCard.identityNumber)
            ) {
                closeSrSdk()
                throw Throwable(
                    RealnameConstant.getVerIdentificationNumberError(
                        identityCard.identityNumber, verIdentificationNumber, tariffCode
                    )
                )
            }
            MobHelper.event("600007", "BLE_森锐")
            identityCard
        }
    }

    /**
     * Stops and drops the Sunrise reader. Safe to call when none is held.
     */
    fun closeSrSdk() {
        val sdk = mSrSdk ?: return
        mSrSdk = null
        try {
            sdk.stopDiscovery()
            sdk.closedReader()
        } catch (e: Exception) {
            Timber.e(e, "closeSrSdk")
        }
    }

    private fun chipPhotoPath(act: AppCompatActivity): String =
        act.getFileStreamPath("mmkv").absolutePath
    //endregion

    //region 读证结果处理
    /**
     * Checks the card in [data] against the server for the current mode and hands back the updated
     * extra with the next screen, or null when the flow ends here. Failures are shown in a dialog,
     * after which [resetAction] runs.
     */
    fun handlerRead(data: VerifiedExtra, action: (data: VerifiedExtra, targetClass: Class<out AppCompatActivity>?) -> Unit) {
        val act = activity ?: return
        val identityCard = data.identityCard
        mIdBlackMessage = ""
        isCheckBusiness = false
        Timber.i("handlerRead#mode:${data.verifiedMode} tariffCode:${data.tariffCode} ver:${data.verIdentificationNumber}")
        if (!InputHelper.isEmpty(data.verIdentificationNumber)
            && !InputHelper.equalsIgnoreCase(data.verIdentificationNumber, identityCard.identityNumber)
        ) {
            showError(
                Throwable(
                    RealnameConstant.getVerIdentificationNumberError(
                        identityCard.identityNumber, data.verIdentificationNumber, data.tariffCode
                    )
                )
            )
            return
        }
        when (data.verifiedMode) {
            // 仅读证
            VerifiedMode.ONLY -> {
                action(data, null)
                return
            }
            // 读证后直接人像比对
            VerifiedMode.READ_PORTRAIT -> {
                action(data, getCertifiedCameraClass(data))
                return
            }
            // 小微核验：跳过证件核查
            VerifiedMode.READER_PORTRAIT_VIDEO -> {
                action(data, getNextClass(data))
                return
            }
            else -> Unit
        }
        act.loading("核查中...")
        RestProvider.getNormalApiService()
            .verifyIdFirst(RestConstant.parseEmpCode(), identityCard.identityNumber, identityCard.name)
            .flatMap(VerifyIdStatusFunction(data, this, identityCard))
            .flatMap { response ->
                if (!response.successfully()) {
                    Observable.error(Throwable(response.message))
                } else {
                    // 高风险证件：记录提示，核查通过后再提示
                    if (response.body.getString("HIGH_RISK_FLAG").equals("Y", ignoreCase = true)) {
                        mIdBlackMessage = response.body.getString("HIGH_RISK_MSG")
                        data.businessExtra.fraudFlag = "Y"
                    }
                    checkBusiness(data, identityCard)
                }
            }
            .flatMap(CheckLimitFunction(data, this, identityCard))
            .map { response ->
                val body = response.body
                if (!body.successfully()) throw Throwable(body.message)
                val outData = body.data
                if (outData != null && !InputHelper.isEmpty(outData.getString("BLACK_FLAG"))
                    && !InputHelper.equals("0", outData.getString("BLACK_FLAG"))
                ) {
                    throw Throwable(outData.getString("BLACK_MSG").ifEmpty { "该证件已被列入黑名单，无法办理！" })
                }
                rpcResponse = Gson().toJson(response)
                response
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(act.lifecycle)
            .subscribe(object : ResponseObserver<RpcResponse<JsonObject>>() {
                override fun successfully(response: RpcResponse<JsonObject>) {
                    hideLoading()
                    val target = if (data.verifiedMode == VerifiedMode.ONLY_VERIFIED) null
                    else if (data.verifiedMode == VerifiedMode.READ_VERIFIED_PORTRAIT) getCertifiedCameraClass(data)
                    else getNextClass(data)
                    // The passed read is kept as a draft before the next step, so the sale can be resumed
                    saveDraftBox(data) {
                        if (mIdBlackMessage.isNotEmpty()) {
                            activity?.dialog(mIdBlackMessage) { action(data, target) }
                        } else {
                            action(data, target)
                        }
                    }
                }

                override fun failed(throwable: Throwable) {
                    hideLoading()
                    showError(
                        if (isCheckBusiness && !isOaoCode(data.tariffCode)) {
                            Throwable("您的工号无权限办理该资费，请重新选择。")
                        } else throwable
                    )
                }
            })
    }

    /**
     * Saves the checked card with the sale's business data as a draft (draft box) and keeps the
     * draft's order id on [data]; then runs [next]. A resumed draft, or a check-only read, saves none.
     */
    private fun saveDraftBox(data: VerifiedExtra, next: () -> Unit) {
        val act = activity
        if (act == null || data.draftBoxId.isNotEmpty() || data.verifiedMode == VerifiedMode.ONLY_VERIFIED) {
            next()
            return
        }
        val params = JsonObject()
        params.addProperty("empCode", UserPrefs.getEmpCode())
        params.addProperty("phoneNo", data.regPhone)
        params.addProperty("numberOccupyTime", data.businessExtra.occupyTime)
        params.addProperty("idCard", DESCrypt.encode(data.identityCard.identityNumber).uppercase())
        params.addProperty("moduleCode", data.tariffCode)
        val extra = Gson().toJsonTree(data.businessExtra).asJsonObject
        // the draft box reads the write-card choice under this name
        extra.addProperty("isWriteCard", data.businessExtra.writeCard)
        params.add("extra", extra)
        RestProvider.getNormalApiService().saveCertificateInfo(RestConstant.parseJson(params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { if (activity != null) next() }
            .autoDispose(act.lifecycle)
            .subscribe(SaveDraftBoxObserver(data))
    }

    /**
     * Asks whether the chosen product may be submitted for this card. Without a product, or for a
     * multi-number order, a passing LIMIT_FLAG answer is used.
     */
    private fun checkBusiness(data: VerifiedExtra, identityCard: IdentityCard): Observable<DzgResponse<JsonObject>> {
        val prodPrcId = data.businessExtra.prodPrcId
        if (InputHelper.isEmpty(prodPrcId) || InputHelper.contains(data.regPhone, "|")) {
            return Observable.just(DzgResponse(1000, "", JsonObject().apply { addProperty("LIMIT_FLAG", "Y") }))
        }
        val params = JsonObject()
        params.addProperty("PHONE_NO", data.regPhone)
        if (isOaoCode(data.tariffCode)) {
            params.addProperty("LOGIN_NO", DzgGlobal.get().oaoEmpCode)
            params.addProperty("OUT_ORDER_ID", DzgGlobal.get().oaoSerialNumber)
        } else {
            params.addProperty("LOGIN_NO", RestConstant.parseEmpCode())
        }
        params.addProperty("LOGIN_NAME", UserPrefs.getName())
        params.addProperty("PROD_PRCID", prodPrcId)
        params.addProperty("PROD_ID", "")
        params.addProperty("REGION_ID", UserPrefs.cityCodeId())
        params.addProperty("GROUP_ID", UserPrefs.cityChannelId())
        params.addProperty("ID_ICCID", identityCard.identityNumber)
        if (DzgConstant.BUSINESS_CODE_XHRWXK == data.tariffCode) {
            params.addProperty("ROUTE_REGION_ID", DzgGlobal.get().transferNetRegionId)
        }
        return RestProvider.getNormalApiService().verifyProdPrcId(RestConstants.toBody(params))
            .map { response ->
                if (!response.successfully()) throw Throwable(response.message)
                response
            }
    }

    private fun isOaoCode(tariffCode: String): Boolean =
        InputHelper.equals(DzgConstant.BUSINESS_CODE_OAOXK, tariffCode)
                || InputHelper.equals(DzgConstant.BUSINESS_CODE_OAOXK_A3, tariffCode)

    private fun showError(throwable: Throwable) {
        closeSrSdk()
        val act = activity
        if (act == null) {
            resetAction?.invoke()
            return
        }
        act.dialog(throwable) { resetAction?.invoke() }
    }
    //endregion

    //region 后续步骤
    /**
     * The draft box's first step wins; then portrait, video and paperless sign in that order, each
     * only when enabled and not waived by the chosen small-per right.
     */
    private fun getNextClass(data: VerifiedExtra): Class<out AppCompatActivity>? {
        val smallPer = data.businessExtra.useSmallPer
        when (data.draftBoxFirstStep) {
            VerifiedConstant.PORTRAIT_CHECK -> if (data.isPortraitEnabled()) return getCertifiedCameraClass(data)
            VerifiedConstant.MAKE_VIDEO -> if (data.isVideoEnabled()) return CertificationVideoActivity::class.java
            VerifiedConstant.PAPERLESS_SIGN -> if (data.isPaperlessSignEnabled()) return getElectronicSignClass(data)
        }
        if (data.isPortraitEnabled() && !VerifiedConstant.matchSmallPer(smallPer, VerifiedConstant.SMALL_A890)) {
            return getCertifiedCameraClass(data)
        }
        if (data.isVideoEnabled() && !VerifiedConstant.matchSmallPer(smallPer, VerifiedConstant.SMALL_4584A)) {
            return CertificationVideoActivity::class.java
        }
        if (data.isPaperlessSignEnabled() && !VerifiedConstant.matchSmallPer(smallPer, VerifiedConstant.SMALL_C006)) {
            return getElectronicSignClass(data)
        }
        return null
    }

    /**
     * A hand-entered card (with a remark) needs the photo upload screen instead of the live
     * portrait check.
     */
    private fun getCertifiedCameraClass(data: VerifiedExtra): Class<out AppCompatActivity> =
        if (!InputHelper.isEmpty(data.identityCard.remark)) CertifiedPhotosActivity::class.java
        else CertifiedCameraActivity::class.java

    private fun getElectronicSignClass(data: VerifiedExtra): Class<out AppCompatActivity>? {
        if (data.verifiedMode == VerifiedMode.SKIP_ELECTRONIC_SIGN
            || data.verifiedMode == VerifiedMode.READER_PORTRAIT_VIDEO
        ) return null
        return if (InputHelper.contains(data.regPhone, "|")) MultipleElectronicSignActivity::class.java
        else ElectronicSignActivity::class.java
    }
    //endregion
}
