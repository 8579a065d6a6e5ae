/*
 * Waits for an NFC tag while this screen is in the foreground, reads an identity card from an NfcB
 * tag through an Rx Single, and passes the card to a VerifiedEngine. Foreground dispatch runs
 * between onResume and onPause, so tags arrive through onNewIntent. The isReading flag is shared
 * by onNewIntent, the subscription callbacks and the engine's reset callback, and it makes new
 * tags be ignored while a read or its handling is in progress. When the engine finishes, it either
 * posts a verified message or launches a follow-up activity, and then the screen closes. On a
 * failure, a dialog shows the details and the UI goes back to idle.
 */
package com.lorritia.core.provider.hardware.realname.verified

import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.NfcB
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import by.kirich1409.viewbindingdelegate.viewBinding
import com.lorritia.core.R
import com.lorritia.core.databinding.ActivityNfcReadBinding
import com.lorritia.core.helper.AppHelper
import com.lorritia.core.helper.MobHelper
import com.lorritia.core.provider.hardware.realname.VerifiedEngine
import com.lorritia.core.provider.prefs.UserPrefs
import com.obmemex.hardware.ReadCallback
import com.obmemex.hardware.nfc.HardwareNfc
import com.obmemex.hardware.nfc.NfcForegroundDispatchDelegate
import com.obmemex.message.VerifiedMessage
import com.obmemex.model.FactoryItem
import com.obmemex.model.IdentityCard
import com.obmemex.model.VerifiedExtra
import com.obmemex.shared.Constants
import com.obmemex.shared.helper.DateHelper
import com.obmemex.shared.helper.ext.autoDispose
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.launchActivity
import com.obmemex.shared.helper.ext.slideClose
import com.obmemex.shared.helper.ext.slideOpen
import com.obmemex.shared.helper.ext.toJsonString
import com.obmemex.shared.ui.SharedActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/** Reads a parcelable extra, using the typed API on Android 13+ and a checked cast before. */
private inline fun <reified T : Parcelable> Intent.getParcelableExtraCompat(key: String): T? =
    if (Build.VERSION.SDK_INT >= 33) {
        getParcelableExtra(key, T::class.java)
    } else {
        // The cast is safe, so an extra of another type becomes null instead of throwing.
        @Suppress("DEPRECATION")
        getParcelableExtra<Parcelable>(key) as? T
    }

class NfcReadActivity : SharedActivity(R.layout.activity_nfc_read) {
    private val binding: ActivityNfcReadBinding by viewBinding(ActivityNfcReadBinding::bind, R.id.container)
    override fun handleBackPress(): Boolean = true

    /**
     * Created in onCreate and switched on and off with resume and pause, so tags reach onNewIntent
     * only while this activity is resumed.
     */
    private var mNfcDispatch: NfcForegroundDispatchDelegate? = null

    /**
     * Time in milliseconds, taken when a supported tag starts being read.
     */
    private var mDurationPropsBeginTime: Long = 0
    /**
     * Both fields are filled in onCreate, with default objects when an extra is missing, so they
     * are initialized before any onNewIntent. An empty factory name makes every tag be ignored.
     */
    private lateinit var mFactory: FactoryItem
    private lateinit var mVerifiedExtra: VerifiedExtra
    private var mEngine: VerifiedEngine? = null
    /**
     * Set to true before any async work, so a second tag that arrives mid-read is dropped.
     */
    private var isReading = false


    override fun onResume() {
        super.onResume()
        mNfcDispatch?.enable()

    }

    override fun onPause() {
        // Disabled before super.onPause, because Android requires foreground dispatch to be turned
        // off while the activity is still resumed.
        mNfcDispatch?.disable()
        super.onPause()
    }

    override fun onDestroy() {
        binding.shimmerView.stopShimmer()
        super.onDestroy()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        slideOpen()
        mNfcDispatch = NfcForegroundDispatchDelegate(this)
        mFactory = this.intent.getParcelableExtraCompat("device_extra") ?: FactoryItem()
        mVerifiedExtra = this.intent.getParcelableExtraCompat("verified_extra") ?: VerifiedExtra()
        Timber.d("VerifiedExtra:${mVerifiedExtra.toJsonString()}")
        binding.topBar.apply {
            // With no factory name, the generic caption is shown, but reads stay blocked by the
            // check in onNewIntent.
            setTitle(mFactory.name ?: "NFC通用读证")
            setBackListener(R.drawable.ic_close_24) {
                supportFinishAfterTransition()
            }
        }
        binding.progressBar.hide()
        binding.shimmerView.startShimmer()
        // This callback puts the screen back in the idle state and clears isReading so the next
        // tag is accepted.
        mEngine = VerifiedEngine(this) {
            isReading = false
            binding.progressBar.hide()
            binding.shimmerView.startShimmer()
            binding.topBar.setTitle("NFC通用读证")
            binding.messageText.setText(getString(R.string.read_nfc_def_tip))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Timber.i("onNewIntent:${mFactory.name} isReading:$isReading")
        // Blocks reads when there is no factory name or a read is already running.
        if (mFactory.name.isNullOrEmpty() || isReading) return
        isReading = true
        val tag = intent.getParcelableExtraCompat<Tag>(NfcAdapter.EXTRA_TAG)
        // Only NfcB tags go on. Other tags show a dialog, and its callback restores the idle UI
        // and clears the flag.
        if (tag == null || NfcB.get(tag) == null) {
            binding.progressBar.hide()
            binding.shimmerView.stopShimmer()
            this.dialog("不支持的证件类型") {
                binding.messageText.setText(getString(R.string.read_nfc_def_tip))
                binding.shimmerView.startShimmer()
                isReading = false
            }
            return
        }
        // The bar stays indeterminate until the first progress callback switches it to a
        // percentage.
        binding.progressBar.show()
        binding.progressBar.isIndeterminate = true
        binding.messageText.setText(getString(R.string.read_nfc_reading))
        mDurationPropsBeginTime = DateHelper.getNowMillis()
        // readNfc turns the callback-based reader into a Single, and its result or error is
        // delivered on the main thread.
        val single = Single.create<IdentityCard> { readNfc(tag, this@NfcReadActivity, it) }
            .observeOn(AndroidSchedulers.mainThread())
        single.autoDispose(lifecycle).subscribe({
            // isReading stays true while the engine handles the card. It is cleared only by the
            // engine's callbacks.
            isReading = true
            binding.progressBar.hide()
            binding.progressBar.isIndeterminate = true
            binding.shimmerView.stopShimmer()
            binding.topBar.setTitle("NFC通用读证")
            binding.messageText.setText("读证完成，请稍后...")
            mVerifiedExtra.identityCard = it
            // The engine returns the updated extra and an optional activity class. If the class is
            // null, VERIFIED_OK is posted on EventBus. Otherwise that class is launched with the
            // extra. In both cases the screen then closes.
            mEngine?.handlerRead(mVerifiedExtra) { extra, c ->
                mVerifiedExtra = extra
                isReading = false
                binding.shimmerView.startShimmer()
                binding.messageText.setText(getString(R.string.read_nfc_def_tip))
                if (c == null) {
                    MobHelper.event("600002", "NFC_山东信通")
                    EventBus.getDefault().post(VerifiedMessage(Constants.VERIFIED_OK, extra))
                } else {
                    launchActivity(c, "verified_extra" to mVerifiedExtra)
                }
                supportFinishAfterTransition()
            }
        }, {
            // The dialog text is the error message followed by a fixed hint, the operator code,
            // the current time and the device description.
            val message = it.message + "\n" + "处理建议：【多次失败请重新开关一次NFC开关后再试】\n" +
                    "操作工号：${UserPrefs.getEmpCode()}\n操作时间：${DateHelper.getNow()}\n设备型号：${AppHelper.getDeviceDescription()}"
            dialog(message) {
                isReading = false
                binding.progressBar.hide()
                binding.shimmerView.startShimmer()
                binding.topBar.setTitle("NFC通用读证")
                binding.messageText.setText(getString(R.string.read_nfc_def_tip))
            }
        })

    }

    /**
     * Maps each reader callback onto the emitter. Null card data becomes a NullPointerException
     * and a null failure becomes a generic Throwable. Progress skips the Single and is posted
     * through uiHandler. For example, 40 sets the title to "NFC读取中...40" and the bar to 40.
     */
    private fun readNfc(tag: Tag, activity: NfcReadActivity, emitter: SingleEmitter<IdentityCard>) {
        HardwareNfc(tag).read("", "", object : ReadCallback {
            override fun onReceivedData(card: IdentityCard?) {
                if (card != null) emitter.onSuccess(card) else emitter.onError(NullPointerException("未读取到身份证信息"))
            }

            override fun onReceivedProgress(percentage: Int) {
                activity.uiHandler.post {
                    binding.progressBar.isIndeterminate = false
                    binding.topBar.setTitle("NFC读取中...$percentage")
                    binding.progressBar.setProgress(percentage, true)
                }
            }

            override fun onReceivedFailed(throwable: Throwable?) {
                emitter.onError(throwable ?: Throwable("读证失败"))
            }
        })
    }

    override fun finish() {
        super.finish()
        // Runs the exit slide after finishing, to match slideOpen in onCreate.
        slideClose()
    }
}
