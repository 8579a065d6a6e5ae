/*
 * Shows a bundled HTML page from the app's assets in a WebView2, with a top bar whose title and
 * refresh indicator follow the page's load events. Back navigation from the system, the top bar
 * and the page's JS interface all goes through doBack, which walks the web history first. When the
 * page enters or leaves full-screen video, the activity toggles the system bars, background color
 * and screen orientation. On entry it asks the page for the video's size to decide whether to
 * rotate to landscape.
 */
package com.elnevel.sell.ui.activitys

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elnevel.sell.R
import com.elnevel.sell.databinding.ActivityWebFileBinding
import com.elnevel.sell.ui.modules.web.SimpleAppInterface
import com.lorritia.core.helper.JsonHelper
import com.lorritia.core.helper.WebCallback
import com.lorritia.core.interfaces.SimpleAnimationControlListener
import com.obmemex.shared.helper.ext.OnThrottleClickListener
import com.obmemex.shared.helper.ext.screenLandscape
import com.obmemex.shared.helper.ext.screenPortrait
import com.obmemex.shared.ui.SharedActivity
import com.obmemex.shared.ui.webview.VideoWebViewOwner
import com.obmemex.shared.ui.webview.WebConstants
import com.obmemex.shared.ui.webview.WebView2
import com.obmemex.shared.ui.webview.WebViewListener

class WebFileActivity : SharedActivity(R.layout.activity_web_file), WebViewListener, VideoWebViewOwner {

  private val binding: ActivityWebFileBinding by viewBinding(ActivityWebFileBinding::bind, R.id.container)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    enableEdgeToEdge()
    // enableEdgeToEdge lets content draw under the system bars, so the container is padded by
    // their insets; returning the insets unconsumed lets child views see them too.
    ViewCompat.setOnApplyWindowInsetsListener(binding.container) { v, insets ->
      val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
      v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
      insets
    }

    // The back action calls doBack and ignores its result, so with no web history left it does
    // nothing; the second lambda finishes the activity.
    binding.topBar.setTitle("页面加载中...", { doBack() }) { supportFinishAfterTransition() }
    binding.topBar.setRefreshListener(object : OnThrottleClickListener() {
      override fun onSingleClick(v: View) {
        binding.webView.reLoad()
      }
    })
    binding.webView.run {
      // The page's handleBack uses the same doBack as the system back press, so both step through
      // web history the same way.
      addJsInterface(SimpleAppInterface(this@WebFileActivity, binding.webView, object : WebCallback {
        override fun handleBack() {
          doBack()
        }
      }).addLifecycle())
      setListener(this@WebFileActivity, this@WebFileActivity, this@WebFileActivity)
    }

    binding.webView.goFile("file:///android_asset/web_file.html")
  }

  override fun handleBackPress(): Boolean {
    return doBack()
  }

  override fun onReceivedTitle(title: String) {
    binding.topBar.setTitle(title)
  }

  override fun onPageStarted(url: String, favicon: Bitmap?) {
    binding.topBar.setRefresh(true)
  }

  override fun onPageFinished(url: String) {
    binding.topBar.setRefresh(false)
  }

  override val videoContainer: ViewGroup get() = binding.videoContainer

  /**
   * The bar animation runs on every change; on entry the page reports the playing video's size,
   * and landscape is chosen only for wider-than-tall video: for example 1920 by 1080 hides the
   * bars and rotates, while 720 by 1280 stays portrait with the bars visible.
   */
  override fun onFullscreenEventChanged(isFullscreen: Boolean) {
    val window = window ?: return
    val controller = WindowCompat.getInsetsController(window, window.decorView)
    controller.controlWindowInsetsAnimation(WindowInsetsCompat.Type.systemBars(), 1000L, null, null, SimpleAnimationControlListener())
    if (isFullscreen) {
      binding.webView.evaluateJavascript(WebConstants.videoByTag) {
        val json = JsonHelper.parse(it).asJsonObject
        val width = JsonHelper.getInt(json, "width")
        val height = JsonHelper.getInt(json, "height")
        // isFullscreen is checked again because the script result arrives asynchronously, and the
        // page may have left full screen in the meantime.
        if (width > height && binding.webView.isFullscreen()) {
          controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
          controller.hide(WindowInsetsCompat.Type.systemBars())
          binding.root.setBackgroundColor(Color.BLACK)
          uiHandler.postDelayed({ screenLandscape() }, 26L)
        }
      }
    } else {
      // Leaving full screen restores portrait first, and only after a short delay brings back the
      // white background and the system bars.
      screenPortrait()
      uiHandler.postDelayed({
        binding.root.setBackgroundColor(Color.WHITE)
        controller.show(WindowInsetsCompat.Type.systemBars())
      }, 20L)
    }
  }

  /**
   * Returns false after stepping back in the web history and true only when there is no history
   * left, which leaves to the caller the choice of whether to close the screen.
   */
  private fun doBack(): Boolean {
    if (binding.webView.canGoBack()) {
      binding.webView.goBack()
      return false
    }
    return true
  }

  override fun onExternalPageRequest(url: String) {}
}
