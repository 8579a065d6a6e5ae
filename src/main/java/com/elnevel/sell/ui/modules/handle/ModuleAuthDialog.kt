/*
 * A centred popup that checks a customer number's authorisation and hands the result to
 * `callback`. A number of 11 or more characters starting with 1 has its authorisation status
 * looked up directly. A number starting with 2 is first exchanged through `sQueryKeyPhoneNo` for a
 * linked phone, which is then looked up. If the number is not authorised, the user requests an SMS
 * code, a 60-second countdown locks the resend button, and confirming verifies the code.
 * `findPhone` carries the exchanged phone from the exchange step to verification, and `binding` is
 * usable only after `onCreate`.
 */
package com.elnevel.sell.ui.modules.handle

import android.content.Context
import android.os.CountDownTimer
import androidx.core.widget.addTextChangedListener
import com.elnevel.sell.R
import com.elnevel.sell.databinding.ModuleAuthDialogBinding
import com.lorritia.core.helper.DzgGlobal
import com.lorritia.core.helper.InputHelper
import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.provider.rest.kt.ApiResponse
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseSingle
import com.lorritia.core.provider.rest.kt.RestProvider
import com.google.gson.JsonObject
import com.hjq.toast.Toaster
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.SampleCountDownTimer
import com.obmemex.shared.helper.ext.autoDispose
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.hide
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.ext.isShow
import com.obmemex.shared.helper.ext.lifecycle
import com.obmemex.shared.helper.ext.loading
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.show
import com.obmemex.shared.helper.ext.showOrHide
import com.obmemex.shared.helper.prefs.PrefsHelper
import com.lxj.xpopup.core.CenterPopupView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import kotlin.math.roundToLong
import timber.log.Timber

/**
 * 模块鉴权 弹窗
 */
class ModuleAuthDialog @JvmOverloads constructor(
  val ctx: Context,
  private val validPhone: Boolean = false,
  val callback: ((String) -> Unit)? = null,
) : CenterPopupView(ctx) {

  private var _binding: ModuleAuthDialogBinding? = null
  /**
   * Throws if read before `onCreate` binds the view, so every handler and the timer depend on
   * `onCreate` having run.
   */
  internal val binding: ModuleAuthDialogBinding get() = _binding!!

  override fun onCreate() {
    super.onCreate()
    _binding = ModuleAuthDialogBinding.bind(popupImplView)
    // With `validPhone` true, the authed label shows and the code field hides, so confirming
    // passes the number straight through without an SMS.
    binding.authedTxt.showOrHide(validPhone)
    binding.inputSms.showOrHide(!validPhone)
    binding.inputPhone.setHintTxt("请输入客户号码")
    binding.inputPhone.setTextTxt(PrefsHelper.sPrefsLoader.getString("auth_number_", "") as String)

    // Attached after the prefill, so restoring the saved number fires no lookup and leaves the
    // `validPhone` state as set above.
    binding.inputPhone.inputView.addTextChangedListener(
      onTextChanged = { _, _, _, _ -> },
      beforeTextChanged = { _, _, _, _ -> },
      afterTextChanged = ::doPhoneChanged,
    )
    // The code field's button requests a code, while confirm either verifies the code or, when the
    // field is hidden, finishes directly.
    binding.inputSms.actionView.setThrottleClickListener({ action(false) })
    binding.confirmBtn.setThrottleClickListener({ action(true) })
  }

  /**
   * Any edit hides the authed label and shows the code field, so neither stays hidden for a changed
   * number. The lookup runs
   * only once the text has at least 11 characters and starts with 1 or 2.
   */
  private fun doPhoneChanged(s: CharSequence? = "") {
    binding.authedTxt.hide()
    binding.inputSms.show()
    val value =
      s?.toString()?.takeIf { it.length >= 11 && (it.startsWith("1") || it.startsWith("2")) }
        ?: return
    // Clears the exchanged-phone text from an earlier attempt before a new lookup.
    binding.smsResText.hide()

    if (value.startsWith("2")) {
      verifyBroadband(value)
    } else {
      verifyPhone(value)
    }
  }

  /**
   * Filled by the exchange in `findRegPhone` or `verifyBroadband` and reset to empty at the start
   * of each exchange; a 2-number's code is verified against it.
   */
  internal var findPhone = ""
  fun action(verify: Boolean) {
    val value = InputHelper.toString(binding.inputPhone)
    // Because `&&` binds tighter than `||`, this reads as length < 11 or (starts with neither 1
    // nor 2). For example, an 11-character number starting with 2 passes, and a 10-character one
    // is rejected.
    if (value.length < 11 || !value.startsWith("1") && !value.startsWith("2")) {
      Toaster.show("请输入有效的客户号码")
      return
    }
    Timber.d("verify:" + verify + " value:" + value + " isShow:" + binding.inputSms.isShow)
    if (verify) {
      // A visible code field means the number is not yet authorised; a hidden one means the lookup
      // returned authorised or `validPhone` was set.
      if (binding.inputSms.isShow) {
        val smsCode = InputHelper.toString(binding.inputSms)
        if (smsCode.isEmpty()) {
          Toaster.show("请输入有效的验证码")
          return
        }

        // For a 2-number the code was sent to the exchanged phone, so verification uses
        // `findPhone` rather than the typed text.
        if (value.startsWith("2")) {
          verifySmsCode(findPhone, smsCode)
        } else {
          verifySmsCode(value, smsCode)
        }
      } else {
        mSmsDownTimer.cancel()
        // The callback receives the typed number here, whereas after SMS verification it receives
        // the verified phone.
        dismissWith { callback?.invoke(value) }
      }
    } else {
      if (value.startsWith("2")) {
        findRegPhone(value)
      } else {
        sendSmsCode(value)
      }
    }
  }

  private fun findRegPhone(value: String) {
    findPhone = ""
    binding.smsResText.hide()
    ctx.loading("交换号码中...")

    RestProvider.normalApiService
      .sQueryKeyPhoneNo(value)
      .flatMap {
        // Reads KEY_PHONE_NO, passing CONTACT_PHONE_NO as the default.
        findPhone = it.body.getString("KEY_PHONE_NO", it.body.getString("CONTACT_PHONE_NO"))
        if (findPhone.isNotEmpty()) {
          ctx.loading("发送验证码中...")
          val body = JsonObject()
          body.addProperty("phoneNo", findPhone)
          body.addProperty("loginNo", UserPrefs.getEmpCode())
          RestProvider.normalApiService.sendAuthCode(RestConstants.toBody(body))
        } else {
          // An empty result becomes an error, so no code is sent and `failed` shows the message in
          // a dialog.
          Single.error(Throwable("未查询到对应的手机号，暂时无法鉴权"))
        }
      }.observeOn(AndroidSchedulers.mainThread())
      .autoDispose(ctx.lifecycle()!!)
      .subscribe(object : ResponseSingle<ApiResponse>(false) {
        override fun successfully(response: ApiResponse) {
          hideLoading()
          mSmsDownTimer.cancel()
          // Cancelling first restarts the countdown from the full 60 seconds, even if one was
          // already running.
          mSmsDownTimer.start()
          binding.smsResText.show()
          binding.smsResText.text = "接收短信号码：$findPhone"
          // Stays disabled until the timer's `onFinish` or a new status lookup re-enables it.
          binding.inputSms.actionView.isEnabled = false
          Toaster.show("验证码发送成功")
        }

        override fun failed(throwable: Throwable) {
          hideLoading()
          ctx.dialog(throwable)
        }
      })
  }

  private fun sendSmsCode(value: String) {
    ctx.loading("发送验证码中...")
    val body = JsonObject()
    body.addProperty("phoneNo", value)
    body.addProperty("loginNo", UserPrefs.getEmpCode())
    RestProvider.normalApiService.sendAuthCode(RestConstants.toBody(body))
      .observeOn(AndroidSchedulers.mainThread())
      .autoDispose(ctx.lifecycle()!!)
      .subscribe(object : ResponseSingle<ApiResponse>(false) {
        override fun successfully(response: ApiResponse) {
          hideLoading()
          mSmsDownTimer.cancel()
          mSmsDownTimer.start()
          binding.inputSms.actionView.isEnabled = false
          Toaster.show("验证码发送成功")
        }

        override fun failed(throwable: Throwable) {
          hideLoading()
          ctx.dialog(throwable)
        }
      })
  }

  private fun verifySmsCode(phone: String, value: String) {
    ctx.loading("核验中...")
    val body = JsonObject()
    body.addProperty("phoneNo", phone)
    body.addProperty("smsCode", value)
    body.addProperty("loginNo", UserPrefs.getEmpCode())
    RestProvider.normalApiService
      .verifyAuthCode(RestConstants.toBody(body))
      .observeOn(AndroidSchedulers.mainThread())
      .autoDispose(ctx.lifecycle()!!)
      .subscribe(object : ResponseSingle<ApiResponse>(false) {
        override fun successfully(response: ApiResponse) {
          // Prefs keep the typed number under auth_number_ and the verified phone under
          // auth_phone; for a 2-number these differ.
          val input = InputHelper.toString(binding.inputPhone)
          PrefsHelper.set("auth_number_", input)
          PrefsHelper.set("auth_phone", phone)
          DzgGlobal.get().setModuleAuthPhone(input)
          hideLoading()
          mSmsDownTimer.cancel()
          dismissWith { callback?.invoke(phone) }
        }

        override fun failed(throwable: Throwable) {
          hideLoading()
          ctx.dialog(throwable)
        }
      })
  }

  private fun verifyPhone(input: String) {
    ctx.loading("核验中...")
    val body = JsonObject()
    body.addProperty("phoneNo", input)
    body.addProperty("loginNo", UserPrefs.getEmpCode())
    RestProvider.normalApiService
      .queryModuleAuth(RestConstants.toBody(body))
      .observeOn(AndroidSchedulers.mainThread())
      .autoDispose(ctx.lifecycle()!!)
      .subscribe(object : ResponseSingle<DzgResponse<JsonObject>>(false) {
        override fun successfully(response: DzgResponse<JsonObject>) {
          hideLoading()
          mSmsDownTimer.cancel()
          // A fresh lookup stops any countdown and re-enables the code button, so a changed number
          // can request its own code at once.
          binding.inputSms.actionView.isEnabled = true
          binding.inputSms.actionView.text = ctx.getString(R.string.get_verify_code)
          // Only a case-insensitive "Y" counts as authorised; any other value shows the code field
          // instead.
          val valid = "Y".equals(response.body.getString("authenFlag"), true)
          binding.authedTxt.showOrHide(valid)
          binding.inputSms.showOrHide(!valid)

          if (valid) {
            // Here the typed number is also the phone, so both keys get the same value.
            PrefsHelper.set("auth_number_", input)
            PrefsHelper.set("auth_phone", input)
            DzgGlobal.get().setModuleAuthPhone(input)
          }
        }

        override fun failed(throwable: Throwable) {
          hideLoading()
          ctx.dialog(throwable)
        }
      })
  }

  private fun verifyBroadband(input: String) {
    findPhone = ""
    binding.smsResText.hide()
    ctx.loading("交换号码中...")

    RestProvider.normalApiService
      .sQueryKeyPhoneNo(input)
      .flatMap {
        findPhone = it.body.getString("KEY_PHONE_NO", it.body.getString("CONTACT_PHONE_NO"))
        if (findPhone.isNotEmpty()) {
          ctx.loading("核验中...")
          val body = JsonObject()
          body.addProperty("phoneNo", findPhone)
          body.addProperty("loginNo", UserPrefs.getEmpCode())
          RestProvider.normalApiService.queryModuleAuth(RestConstants.toBody(body))
        } else {
          Single.error(Throwable("未查询到对应的手机号，暂时无法鉴权"))
        }
      }
      .observeOn(AndroidSchedulers.mainThread())
      .autoDispose(ctx.lifecycle()!!)
      .subscribe(object : ResponseSingle<DzgResponse<JsonObject>>(false) {
        override fun successfully(response: DzgResponse<JsonObject>) {
          hideLoading()
          mSmsDownTimer.cancel()
          binding.inputSms.actionView.isEnabled = true
          binding.inputSms.actionView.text = ctx.getString(R.string.get_verify_code)
          val valid = "Y".equals(response.body.getString("authenFlag"), true)
          binding.authedTxt.showOrHide(valid)
          binding.inputSms.showOrHide(!valid)

          if (valid) {
            // Stores the typed broadband number as the auth number and the exchanged phone as
            // auth_phone.
            val authNumber = InputHelper.toString(binding.inputPhone)
            PrefsHelper.set("auth_number_", authNumber)
            PrefsHelper.set("auth_phone", findPhone)
            DzgGlobal.get().setModuleAuthPhone(authNumber)
          }
        }

        override fun failed(throwable: Throwable) {
          hideLoading()
          ctx.dialog(throwable)
        }
      })
  }

  /**
   * Drives the 60-second resend lock; each tick shows the remaining seconds rounded, for example
   * 59,400 ms gives 59.
   */
  internal val mSmsDownTimer: CountDownTimer = object : SampleCountDownTimer(60_000) {

    override fun onTick(millisUntilFinished: Long) {
      super.onTick(millisUntilFinished)
      binding.inputSms.actionView.text = ctx.getString(
        R.string.verification_code_retry,
        (millisUntilFinished.toDouble() / 1000.0).roundToLong()
      )
    }

    // Re-enables the code button and restores its label once the window ends.
    override fun onFinish() {
      super.onFinish()
      binding.inputSms.actionView.isEnabled = true
      binding.inputSms.actionView.text = ctx.getString(
        R.string.get_verify_code
      )
    }
  }

  override fun getImplLayoutId(): Int = R.layout.module_auth_dialog

  /**
   * Cancelled here so the timer does not keep writing to the binding after the popup is gone.
   */
  override fun onDismiss() {
    mSmsDownTimer.cancel()
    super.onDismiss()
  }

}
