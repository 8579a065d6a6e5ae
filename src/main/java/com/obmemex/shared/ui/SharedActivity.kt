/*
 * Base activity that subclasses extend by passing a layout resource. It applies a stored font
 * scale before the base context attaches, saves and restores state through StateSaver, and sends
 * back presses to the subclass's handleBackPress. When the activity stops, it checks the
 * foreground processes for one package and shows a toast unless that package is found or the last
 * key pressed was Back. onKeyDown sets isNeedAlarm and onStop reads it, so the warning depends on
 * the most recent key.
 */
package com.obmemex.shared.ui

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.activity.enableEdgeToEdge
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.evernote.android.state.StateSaver
import com.hjq.toast.Toaster
import com.obmemex.shared.Constants
import com.obmemex.shared.helper.prefs.SpHelper

abstract class SharedActivity(@LayoutRes layoutResId:Int) : AppCompatActivity(layoutResId) {
    lateinit var mContext: Context
    lateinit var mActivity: AppCompatActivity
    private var listener: (() -> Boolean)? = null
    /**
     * Starts true, so a stop with no earlier key press still warns; any key other than Back sets
     * it true again.
     */
    private var isNeedAlarm:Boolean = true
    // 公共的 Handler 实例
    val uiHandler = Handler(Looper.getMainLooper())

    // 记录按键
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        isNeedAlarm = keyCode != KeyEvent.KEYCODE_BACK

        return super.onKeyDown(keyCode, event)
    }

    // 判断屏幕覆盖
    override fun onStop(){
        // 检查大掌柜中的 activity 是否可见
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val processes = activityManager.runningAppProcesses
        // 不可以覆盖
        var isShowModule = false
        // With no process list, the stop goes ahead without a toast.
        if (processes == null){
            super.onStop()
            return
        }

        // Only foreground processes are checked. The break leaves only the inner loop, so the scan
        // goes on through the remaining processes.
        for (info in processes){
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                for (activeProcess in info.pkgList){
                    if (activeProcess == "com.elnevel.sell"){
                        isShowModule = true
                        break
                    }
                }
            }
        }

        if (isNeedAlarm && !isShowModule){
            Toaster.show("大掌柜已被覆盖，请确认是否安全")
        }
        super.onStop()
    }

    private fun setOnBackPressListener(block: () -> Boolean) {
        listener = block
        // On API 33 and later, the block is also registered with the platform dispatcher at
        // priority 1000, and a true result is forwarded to onBackPressedDispatcher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                1000
            ) {
                if (block()) {
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }

    /**
     * Return true to let back go through, or false to consume it.
     */
    abstract fun handleBackPress(): Boolean


    @Deprecated("Deprecated in Java")
    final override fun onBackPressed() {
        // The listener runs once per press: true lets the back go through, false consumes it.
        if (listener?.invoke() == true) {
            super.onBackPressed()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        val configuration = Configuration(newBase.resources.configuration)
        val fontScale = SpHelper.mv.decodeFloat(
            "font_scale",
            Constants.defFontSize ?: -1f
        )
        configuration.fontScale = fontScale

        // The override must be applied before super.attachBaseContext. The stored font_scale wins,
        // falling back to Constants.defFontSize.
        applyOverrideConfiguration(configuration)
        super.attachBaseContext(newBase)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        StateSaver.saveInstanceState(this, outState)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        StateSaver.restoreInstanceState(this, savedInstanceState)

        // Until this runs, the listener is null, so onBackPressed consumes the press.
        setOnBackPressListener { handleBackPress() }
        mContext = this
        mActivity = this
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback and message, so posted work cannot run after
        // destruction.
        uiHandler.removeCallbacksAndMessages(null)
    }

    private fun showModuleDialog() {

    }
}
