/*
 * Application class that stores itself as a process-wide singleton, installs a crash handler and,
 * in the main process, sets up its helper libraries. Callers opt in to extra behavior through the
 * register methods: lifecycle trackers, an idle-logout check that sends the user back to login,
 * and a push-click handler. Push clicks go from the notification handler through the main-thread
 * handler into processAction. processAction reads ALERT_TYPE from the JSON payload and opens a web
 * page or native screen in a new task.
 */
package com.elnevel.sell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.multidex.MultiDexApplication
import by.kirich1409.viewbindingdelegate.ViewBindingPropertyDelegate
import com.elnevel.sell.ui.ActivityRootLifecycle
import com.elnevel.sell.ui.activitys.ChangePassActivity
import com.elnevel.sell.ui.activitys.UpdateActivity
import com.elnevel.sell.ui.modules.campus.dump.ReplenishDetailsActivity
import com.elnevel.sell.ui.modules.login.FaceLoginActivity
import com.elnevel.sell.ui.modules.login.LoginActivity
import com.elnevel.sell.ui.modules.main.SplashActivity
import com.elnevel.sell.ui.modules.web.XWebActivity
import com.lorritia.core.helper.AppHelper
import com.lorritia.core.helper.H5Helper
import com.lorritia.core.helper.InputHelper
import com.lorritia.core.helper.JsonHelper
import com.lorritia.core.helper.MobHelper
import com.lorritia.core.helper.RSAHelper
import com.lorritia.core.helper.RestConstant
import com.lorritia.core.provider.lifecycle.ApplicationEventTracker
import com.lorritia.core.provider.lifecycle.UserActivityCallback
import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.provider.rest.kt.RestProvider
import com.melvera.cmallmediartccommon.VoIPTool
import com.google.gson.JsonObject
import com.hjq.toast.Toaster
import com.obmemex.security.shared.Keys
import com.obmemex.shared.helper.prefs.SpHelper
import com.orhanobut.hawk.Hawk
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage
import timber.log.Timber

class App : MultiDexApplication() {

  companion object {

    private lateinit var instance: App

    @JvmStatic public fun getInstance() = instance
  }

  /**
   * instance is assigned in the constructor, so getInstance works as soon as the App object
   * exists, even before onCreate; reading it before any App is constructed throws the lateinit
   * error.
   */
  init {
    instance = this
  }

  private val uiHandler = Handler(Looper.getMainLooper())

  override fun onCreate() {
    super.onCreate()
    // The crash handler is installed before the process check, so it applies in every process of
    // the app.
    Thread.setDefaultUncaughtExceptionHandler(RecreateExpHandler())

    // Everything below runs only when AppHelper.isMainProgress returns true; other processes get
    // the crash handler alone.
    if (AppHelper.isMainProgress(this)) {
      AppHelper.init(this)
      // The older screens keep the user and settings in Hawk.
      Hawk.init(this).build()
      ViewBindingPropertyDelegate.strictMode = false
      MobHelper.preInit(this)
      // The video-call SDK's call states (answered, released, failed) reach its call screens through VoIPTool.
      VoIPTool.getInstance().registerVoipCallback()

      // MobHelper.preInit always runs in the main process, but the full init waits for the stored
      // agree_privacy flag and then runs on a new background thread, off onCreate; if the flag is
      // false here, nothing in this method runs it later.
      if (SpHelper.getBoolean("agree_privacy")) {
        Thread { MobHelper.init(this) }.start()
      }
    }
  }

  /**
   * Each call registers a new callback, so calling this or the method below twice makes the
   * tracker run twice per lifecycle event.
   */
  fun addWatermarkWithinApplicationLifecycle() {
    registerActivityLifecycleCallbacks(ApplicationEventTracker())
  }

  fun addRootViewApplicationLifecycle() {
    registerActivityLifecycleCallbacks(ActivityRootLifecycle())
  }

  /**
   * 监听用户活动
   */
  fun useActivity() {
    registerActivityLifecycleCallbacks(object : UserActivityCallback() {
      override fun onUserActivity(activity: Activity, elapsedRealInterval: Long): Boolean {
        val exclude: Boolean = excludeActivity(activity)
        Timber.d("UserActivity Activity: $activity -exclude- $exclude -elapsedRealInterval- $elapsedRealInterval")
        // Despite its name, exclude is true for any screen outside the login-related list, so the
        // forced logout happens only on ordinary screens and never in debuggable builds.
        if (!AppHelper.isDebuggable() && exclude) {
          //发起登出请求
          JsonObject().apply { addProperty("phoneNo", UserPrefs.getUsername()) }
            .run {
              // The logout request is subscribed with no handlers, so its result and errors are
              // ignored and navigation to login proceeds at once.
              RestProvider.getNormalApiService().logOut(RestConstant.parseJson(this)).subscribe()
            }

          activity.run {
            // CLEAR_TASK together with NEW_TASK starts LoginActivity in a fresh task, and
            // finishAffinity also closes the current activity's stack.
            ActivityCompat.startActivity(this, Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK), null)
            ActivityCompat.finishAffinity(activity)
          }

          // The toast shows elapsedRealInterval and labels it in minutes.
          Toaster.show("由于您长时间【${elapsedRealInterval}分钟】未操作大掌柜，需重新登录！")
        }
        return exclude
      }
    })
  }

  /**
   * True for every activity that is not one of the five listed types; subclasses of those types
   * count as listed because the is check follows inheritance.
   */
  private fun excludeActivity(activity: Activity): Boolean =
    //排除登录页      排除启动页                     排除密码页                    排除人脸识别页              排除更新页
    activity !is LoginActivity && activity !is SplashActivity && activity !is ChangePassActivity && activity !is FaceLoginActivity && activity !is UpdateActivity

  /**
   * 推送点击事件
   */
  fun regPushAction() {

    Timber.e("RegPushAction!!!")

    PushAgent.getInstance(this)
      .setNotificationClickHandler(object : UmengNotificationClickHandler() {
        //自定义 消息
        override fun dealWithCustomAction(context: Context, msg: UMessage) {
          if (!InputHelper.isEmpty(msg.custom)) {
            Timber.e("-----dealWithCustomAction:  %s", msg.custom)
            // processAction runs on the main looper, and the try catches anything it throws, such
            // as a missing key in the payload, so a bad push is only logged instead of crashing
            // the app.
            uiHandler.post {
              try {
                processAction(msg.custom)
              } catch (e: Exception) {
                Timber.e(e)
              }
            }
          }
        }
      })
  }

  private fun processAction(action: String) {
    Timber.e("Process action:  $action -isJson- ${JsonHelper.isJson(action)}")

    // Non-JSON payloads and a JSON null are dropped without any message.
    if (!JsonHelper.isJson(action)) return

    JsonHelper.parse(action)
      .run {
        //判断是否有返回实体，若没有则不动作
        if (JsonHelper.isJsonNull(this)) return
        asJsonObject
      }
      .run {
        // ALERT_TYPE must be present; if it is absent the get throws and control ends in the catch
        // of the caller.
        val type = get("ALERT_TYPE").asString
        when {
          // 新人脸客户推送 AlertType = 3
          InputHelper.equals(type, "3") -> {
            // user_name is optional and falls back to empty, while face_id is read without a check
            // and throws if absent.
            val userPhone: String = if (has("user_name")) get("user_name").asString else ""
            val faceIdUrl: String = get("face_id").asString

            val url = "dist/otheract.html?routeTo=pushuserinfo&user_phone=${if (InputHelper.isEmpty(userPhone)) "" else userPhone}&face_id=${if (!InputHelper.isEmpty(faceIdUrl)) faceIdUrl else ""}"

            pushGoWeb(H5Helper.parseWebUrl(url))
          }
          InputHelper.equals(type, "4") || InputHelper.equals(type, "5") -> {
            val url = get("url").asString
            // Only URLs that RestConstant.isDzgHost accepts are opened; any other URL shows a
            // toast with the URL and stops.
            if (RestConstant.isDzgHost(url)) {
              pushGoWeb(H5Helper.parseWebUrl(url))
              return
            }
            Toaster.show("非大掌柜链接，取消跳转！\n$url")
          }
          InputHelper.equals(type, "7") -> {
            // The employee code is RSA-encrypted with Keys.wzhRsaPub, Base64-encoded and appended
            // as workNo before the host check, and unlike types 4 and 5 the result is opened
            // without H5Helper.parseWebUrl.
            val url = get("url").asString + "&workNo=${RSAHelper.encryptBASE64(RSAHelper.encrypt(UserPrefs.getEmpCode(), Keys.wzhRsaPub()))}"
            if (RestConstant.isDzgHost(url)) {
              pushGoWeb(url)
              return
            }
            Toaster.show("非大掌柜链接，取消跳转！\n$url")
          }
          // 小票
          InputHelper.equals(type, "6") -> {
            val billUrl = H5Helper.parseWebUrl("dist/broadbandReceipt.html?storeNumCode=${UserPrefs.storeNumberCode()}")
            pushGoWeb(billUrl)
          }

          InputHelper.equals(type, "8") || InputHelper.equals(type, "11") -> {
            pushGoWeb(H5Helper.parseWebUrl(JsonHelper.getString(this, "url")))
          }
          //实名信息补录推送
          InputHelper.equals(type, "9") -> {
            // Opens the native ReplenishDetailsActivity with orderId passed as the id extra;
            // NEW_TASK is required because the start comes from the Application context.
            Intent(this@App, ReplenishDetailsActivity::class.java).apply {
              flags = Intent.FLAG_ACTIVITY_NEW_TASK
              putExtra("id", JsonHelper.getString(this@run, "orderId"))
              putExtra("module_name", "实名信息补录")
            }.also { startActivity(it) }
          }

          //达人秀推送
          InputHelper.equals(type, "13") -> {
            pushGoWeb(H5Helper.parseWebUrl("/talentShow"))
          }
          else -> {
          }
        }
      }
  }

  /**
   * Every web target opens XWebActivity with the URL in the web_url extra; NEW_TASK is needed
   * because an Application context has no task of its own to start into.
   */
  private fun pushGoWeb(goUrl: String) {
    Intent(this@App, XWebActivity::class.java).apply {
      flags = Intent.FLAG_ACTIVITY_NEW_TASK
      putExtra("web_url", goUrl)
    }.also { startActivity(it) }
  }

}
