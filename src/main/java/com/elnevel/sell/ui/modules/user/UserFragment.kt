/*
 * Shows the signed-in user's "我的" page: a header with profile text, store name and avatar, an
 * optional honor layout, and a menu whose buttons open native screens or web pages. onViewCreated
 * fills the header from UserPrefs and wires the badge, the avatar and, through goToActivity, every
 * menu button. loader() then fetches the profile, overwrites the header and switches between dark
 * honor styling and the light default. The loader flag turns later loader() calls into no-ops
 * until reload() or a failure clears it. Two registered launchers handle avatar picking and
 * font-size changes.
 */
package com.elnevel.sell.ui.modules.user

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.elnevel.sell.R
import com.elnevel.sell.databinding.FragmentUserBinding
import com.elnevel.sell.ui.activitys.AboutActivity
import com.elnevel.sell.ui.activitys.ChangePassActivity
import com.elnevel.sell.ui.activitys.CustomerActivity
import com.elnevel.sell.ui.activitys.TerminalOrderActivity
import com.elnevel.sell.ui.modules.draftbox.DraftBoxActivity
import com.elnevel.sell.ui.modules.login.LoginActivity
import com.elnevel.sell.ui.modules.main.MainActivity
import com.elnevel.sell.ui.modules.web.WebActivity
import com.elnevel.sell.ui.modules.web.XWebActivity
import com.lorritia.core.helper.AppHelper
import com.lorritia.core.helper.DzgGlobal
import com.lorritia.core.helper.H5Helper
import com.lorritia.core.helper.InputHelper
import com.lorritia.core.helper.RestConstant
import com.lorritia.core.helper.YDBZEncrptHelper
import com.lorritia.core.provider.analytics.Analytics
import com.lorritia.core.provider.analytics.NonProcessProps
import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.provider.rest.kt.ApiResponse
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseObserver
import com.lorritia.core.provider.rest.kt.ResponseSingle
import com.lorritia.core.provider.rest.kt.RestProvider
import com.google.gson.JsonObject
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.Toaster
import com.obmemex.shared.helper.DateHelper
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.autoDispose
import com.obmemex.shared.helper.ext.getBoolean
import com.obmemex.shared.helper.ext.getJsonArray
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.ext.loadCircle
import com.obmemex.shared.helper.ext.loading
import com.obmemex.shared.helper.ext.show
import com.obmemex.shared.helper.ext.showOrHide
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.provider.image.picker.MediaPickerContract
import com.obmemex.shared.provider.image.picker.MediaPickerContractOptions
import com.obmemex.shared.provider.image.picker.MediaPickerOptions
import com.obmemex.shared.ui.SharedFragment

/**
 * Inside this class, loader() is called only by reload(), so the profile is fetched only when a
 * caller invokes one of those two public methods.
 */
class UserFragment : SharedFragment(R.layout.fragment_user) {

    private val binding by viewBinding(FragmentUserBinding::bind)
    /**
     * True after getMine has succeeded once. It makes loader() return at once, and it goes back to
     * false in failed() or when reload() is called. It is public, so code outside this class can
     * read or reset it.
     */
    var loader = false
    /**
     * Whether the honor layout is active. It is set on each successful load and forced to false
     * when a load fails.
     */
    private var medal = false

    /**
     * The bar style is applied again in onResume and in onHiddenChanged. A fragment switched with
     * hide/show gets only onHiddenChanged, not onResume, so both paths are needed.
     */
    override fun onResume() {
        super.onResume()
        setImmersionBar()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setImmersionBar()
        }
    }

    /**
     * Sets a non-full-screen page with transparent status and navigation bars, light status-bar
     * text and dark navigation icons. Any exception from the bar setup is dropped, so the page
     * still shows.
     */
    private fun setImmersionBar() {
        try {
            ImmersionBar.with(this, false)
                .fullScreen(false)
                .transparentStatusBar()
                .transparentNavigationBar()
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(true)
                .init()
        } catch (e: Exception) {
        }
    }

    /**
     * The module name and the fixed parent "我的" are stored in DzgGlobal before the events are
     * sent. Two NonProcess events follow: one for the parent page alone and one for the parent
     * together with the module.
     */
    private fun saveAnalytics(moduleName: String) {
        DzgGlobal.get().moduleName = moduleName
        DzgGlobal.get().parentModuleName = "我的"
        Analytics.with(mContext).nonProcess(NonProcessProps("我的"))
        Analytics.with(mContext).nonProcess(NonProcessProps("我的", moduleName))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The top padding is the status-bar height plus 32, so the header clears the transparent
        // status bar before any load. With a status bar of 60 this gives 92. loader() later
        // replaces this with 60 or 0.
        binding.topView.setPadding(0, ImmersionBar.getStatusBarHeight(this) + 32, 0, 24)
        // Cached values from prefs fill the header at once; a successful loader() overwrites them
        // with server data.
        binding.profileInfo.text = UserPrefs.getUserDescription()
        binding.storeName.text = UserPrefs.storeName()
        binding.goBadge.setThrottleClickListener {
            saveAnalytics("电子工牌")
            RestConstant.generateRestBusinessString()
            startActivity(Intent(requireActivity(), BadgeActivity::class.java).putExtras(bundleOf()))
        }
        binding.avatarImage.setThrottleClickListener {
            // Opens the picker in avatar mode. The picked image comes back through
            // mPickerLauncher.
            mPickerLauncher.launch(MediaPickerContractOptions(MediaPickerOptions().createPickAvatar()))
        }
        goToActivity()
    }

    /**
     * Clearing the flag first forces loader() to fetch again, even after an earlier success.
     */
    fun reload() {
        loader = false
        loader()
    }

    fun loader() {
        if (loader) {
            return
        }
        // The loading indicator is hidden in both successfully() and failed().
        // autoDispose(lifecycle) ties the request to this fragment's lifecycle.
        loading()
        RestProvider.getQueryApiService().getMine()
            .autoDispose(lifecycle)
            .subscribe(object : ResponseObserver<DzgResponse<JsonObject>>(false) {
                override fun successfully(response: DzgResponse<JsonObject>) {
                    loader = true
                    response.body.run {
                        // Joins the server name, the employee code from prefs and the role name
                        // with single spaces. For example, name "A", code 1001 and role "B" give
                        // "A 1001 B".
                        binding.profileInfo.text = getString("name") + " " +
                            UserPrefs.getEmpCode() + " " + getString("authRoleName")
                        binding.storeName.text = getString("storeName")
                        // The avatar URL is replaceModePath() followed by the avatar value from
                        // the response. ic_user_def is the placeholder.
                        binding.avatarImage.loadCircle(
                            Glide.with(this@UserFragment),
                            RestConstants.replaceModePath() + getString("avatar"),
                            R.drawable.ic_user_def
                        )

                        val channelArr = getJsonArray("listHonorChannel")
                        val personalArr = getJsonArray("listHonorPerson")
                        // The honor layout needs at least one non-empty honor list and a true
                        // "show" flag. An empty channel list, two personal entries and show=true
                        // give true. Two empty lists give false whatever "show" is, and show=false
                        // always gives false.
                        medal =
                            (!channelArr.isEmpty() || !personalArr.isEmpty()) && getBoolean("show")
                        // The root and scroll backgrounds turn black in honor mode and #F4F4F4
                        // otherwise. The three module cards below swap drawables the same way.
                        binding.rootView.setBackgroundColor(if (medal) Color.BLACK else Color.parseColor("#F4F4F4"))
                        binding.rootScrollView.setBackgroundColor(if (medal) Color.BLACK else Color.parseColor("#F4F4F4"))
                        binding.topView.setBackgroundResource(if (medal) R.drawable.top_badge_bg else R.drawable.fragment_user_top_bg)
                        binding.rootData.setBackgroundResource(if (medal) R.drawable.user_badge_module_bg else R.drawable.user_menu)
                        binding.rootStore.setBackgroundResource(if (medal) R.drawable.user_badge_module_bg else R.drawable.user_menu)
                        binding.rootOther.setBackgroundResource(if (medal) R.drawable.user_badge_module_bg else R.drawable.user_menu)
                        binding.dataModuleBg.showOrHide(medal)
                        binding.storeModuleBg.showOrHide(medal)
                        binding.otherModuleBg.showOrHide(medal)
                        binding.badgeView.showOrHide(medal)
                        // The badge button depends only on "show", not on the lists. It can
                        // therefore be visible while the honor layout is off.
                        binding.goBadge.showOrHide(getBoolean("show"))
                        // Header geometry from the status-bar height, here called top. With
                        // top=60, honor mode gives padding 0 and a top margin of 84, and the
                        // default gives padding 60 and margin 0. Casting to
                        // ConstraintLayout.LayoutParams requires topView's parent to be a
                        // ConstraintLayout, or a ClassCastException is thrown.
                        val top = ImmersionBar.getStatusBarHeight(this@UserFragment)
                        binding.badgeView.setBadgeData(false, channelArr, personalArr)
                        binding.topView.setPadding(0, if (medal) 0 else top, 0, 24)
                        binding.topView.layoutParams =
                            (binding.topView.layoutParams as ConstraintLayout.LayoutParams).apply {
                                topMargin = if (medal) top + 24 else 0
                            }
                        // The bottom padding of storeName is 3 in honor mode and 68 in the default
                        // layout.
                        binding.storeName.setPadding(0, 0, 0, if (medal) 3 else 68)
                    }
                    hideLoading()
                }

                // Restores the default header geometry, the same values as a non-honor success,
                // and shows the badge button. Resetting loader lets the next loader() call try
                // again. The background colors and card drawables are left as they were.
                override fun failed(throwable: Throwable) {
                    hideLoading()
                    binding.goBadge.show()
                    binding.storeName.setPadding(0, 0, 0, 68)
                    binding.topView.layoutParams =
                        (binding.topView.layoutParams as ConstraintLayout.LayoutParams).apply {
                            topMargin = 0
                        }
                    binding.topView.setPadding(
                        0,
                        ImmersionBar.getStatusBarHeight(this@UserFragment),
                        0,
                        24
                    )
                    loader = false
                    medal = false
                }
            })
    }

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is started.
     */
    private var mFontSizeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Result codes other than RESULT_OK do nothing. On OK, after a 20 ms delay, the host
        // activity finishes and is started again from its own launch intent.
        if (it.resultCode == Activity.RESULT_OK) {
            // 修改字体大小后，重启App
            uiHandler.postDelayed({
                val intent = requireActivity().intent
                // overridePendingTransition(0, 0) is called before and after finish(), and
                // NO_ANIMATION is added to the intent. Together these suppress the close and open
                // transitions.
                requireActivity().overridePendingTransition(0, 0)
                // restart without animation
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                requireActivity().finish()
                requireActivity().overridePendingTransition(0, 0)
                startActivity(intent)
            }, 20)
        }
    }

    /**
     * Each handler reads its button's own text as the analytics module name. Changing a label
     * therefore changes the reported module.
     */
    private fun goToActivity() {
        //待办列表
        binding.blzBtn.setThrottleClickListener {
            // Inside MainActivity with linkageMode true, a dialog refuses to open the draft box.
            // With linkageMode false, or any other host activity, it opens.
            if (mActivity is MainActivity) {
                when ((mActivity as MainActivity).linkageMode) {
                    true -> {
                        dialog("该模块不支持查询模式，请切换至办理模式后重试。")
                    }
                    false -> {
                        goDraftBox()
                    }
                }
            } else {
                goDraftBox()
            }
        }
        // 订单看板
        binding.ddkbBtn.setThrottleClickListener {
            val moduleName = InputHelper.toString(binding.ddkbBtn)
            saveAnalytics(moduleName)
            RestConstant.generateRestBusinessString()
            // Web entries build the address with H5Helper.parseWebUrl and pass it to XWebActivity
            // under the "web_url" extra.
            val url = H5Helper.parseWebUrl("/orderBoard?secondModule=Y")
            startActivity(Intent(requireActivity(), XWebActivity::class.java).putExtra("web_url", url))
        }
        // 经维场景
        binding.jwcjBtn.setThrottleClickListener {
            val moduleName = InputHelper.toString(binding.jwcjBtn)
            saveAnalytics(moduleName)
            RestConstant.generateRestBusinessString()
            val url = H5Helper.parseWebUrl("/maintenanceFee?secondModule=Y")
            startActivity(Intent(requireActivity(), XWebActivity::class.java).putExtra("web_url", url))
        }
        // 办理大屏
        binding.blddBtn.setThrottleClickListener {
            val moduleName = InputHelper.toString(binding.blddBtn)
            saveAnalytics(moduleName)
            RestConstant.generateRestBusinessString()
            // This entry and the next open the same opdata.html page. They differ only in
            // headerTab, 1 here and 2 there, and both pass UserPrefs.isManage().
            val url = H5Helper.parseWebUrl("dist/opdata.html?headerTab=1&secondModule=Y&isManage=${UserPrefs.isManage()}")
            startActivity(Intent(requireActivity(), XWebActivity::class.java).putExtra("web_url", url))
        }
        // 转网大屏
        binding.zwddBtn.setThrottleClickListener {
            val moduleName = InputHelper.toString(binding.zwddBtn)
            saveAnalytics(moduleName)
            RestConstant.generateRestBusinessString()
            val url = H5Helper.parseWebUrl("dist/opdata.html?headerTab=2&secondModule=Y&isManage=${UserPrefs.isManage()}")
            startActivity(Intent(requireActivity(), XWebActivity::class.java).putExtra("web_url", url))
        }
        //我的积分
        binding.wdjfBtn.setThrottleClickListener {
            val moduleName = InputHelper.toString(binding.wdjfBtn)
            saveAnalytics(moduleName)
            RestConstant.generateRestBusinessString()
            val url = H5Helper.parseWebUrl("/myPoints?secondModule=Y")
            startActivity(Intent(requireActivity(), XWebActivity::class.java).putExtra("web_url", url))
        }
        // 隐私协议
        binding.protocolBtn.setThrottleClickListener {
            val moduleName = InputHelper.toString(binding.protocolBtn)
            saveAnalytics(moduleName)
            // The address depends on AppHelper.isReleaseMode(false). It opens in WebActivity, not
            // XWebActivity, and generateRestBusinessString is not called.
            val url =
                if (AppHelper.isReleaseMode(false)) {
                    "https://app.example/dzgh5/html/privacypolicy.html"
                } else {
                    "https://apptest.example/dzgh5/html/privacypolicy.html"
                }
            startActivity(Intent(requireActivity(), WebActivity::class.java).putExtra("web_url", url))
        }
        // 退出登录
        binding.exitLoginBtn.setThrottleClickListener {
            val moduleName = InputHelper.toString(binding.exitLoginBtn)
            saveAnalytics(moduleName)
            // The confirmation text includes the username. Confirming runs doLogout, and the
            // second lambda makes cancel do nothing.
            dialog("确定退出登录【${UserPrefs.getUsername()}】吗？",
                { doLogout() },
                { })
        }
        // 工号注销
        binding.logoutBtn.setThrottleClickListener {
            val moduleName = InputHelper.toString(binding.logoutBtn)
            saveAnalytics(moduleName)
            // This entry only shows an information dialog and sends no request.
            dialog("工号注销请按照【工号管理规范】至BOSS管理员后台按流程申请处理。也可拨打客服电话:000-00000000，我们会安排专员在15个工作日内对您的需求进行核实处理。您注销账号之后，我们将停止为您提供产品或服务，并依据您的要求，删除您的个人信息，法律法规另有规定的除外。")
        }
        // 终端订单
        binding.zddscBtn.setThrottleClickListener {
            val moduleName = InputHelper.toString(binding.zddscBtn)
            saveAnalytics(moduleName)
            RestConstant.generateRestBusinessString()
            startActivity(Intent(requireActivity(), TerminalOrderActivity::class.java).putExtras(bundleOf()))
        }
        // 生物识别登录
        binding.biometricBtn.setThrottleClickListener {
            val moduleName = InputHelper.toString(binding.biometricBtn)
            saveAnalytics(moduleName)
            RestConstant.generateRestBusinessString()
            startActivity(Intent(requireActivity(), BiometricSetActivity::class.java).putExtras(bundleOf()))
        }
        // 宽带订单
        binding.kdBtn.setThrottleClickListener {
            val moduleName = InputHelper.toString(binding.kdBtn)
            saveAnalytics(moduleName)
            RestConstant.generateRestBusinessString()
            val url = H5Helper.parseWebUrl("dist/broadbandOrder.html?secondModule=Y")
            startActivity(Intent(requireActivity(), XWebActivity::class.java).putExtra("web_url", url))
        }
        // 消息提醒
        binding.wdxxBtn.setThrottleClickListener {
            val moduleName = InputHelper.toString(binding.wdxxBtn)
            saveAnalytics(moduleName)
            RestConstant.generateRestBusinessString()
            val url = H5Helper.parseWebUrl("mymessage?secondModule=Y")
            startActivity(Intent(requireActivity(), XWebActivity::class.java).putExtra("web_url", url))
        }
        // 修改密码
        binding.psdBtn.setThrottleClickListener {
            // Unlike the other entries, this one reads the text from the clicked view, so psdBtn
            // must be a TextView.
            val moduleName = InputHelper.toString(it as TextView)
            saveAnalytics(moduleName)
            RestConstant.generateRestBusinessString()
            startActivity(Intent(requireActivity(), ChangePassActivity::class.java).putExtras(bundleOf()))
        }
        // 消费记录
        binding.xfjlBtn.setThrottleClickListener {
            val moduleName = InputHelper.toString(binding.xfjlBtn)
            saveAnalytics(moduleName)
            RestConstant.generateRestBusinessString()
            val url = H5Helper.parseWebUrl("dist/consumerecord.html?secondModule=Y")
            startActivity(Intent(requireActivity(), XWebActivity::class.java).putExtra("web_url", url))
        }
        // 版本更新
        binding.updateBtn.setThrottleClickListener {
            val moduleName = InputHelper.toString(binding.updateBtn)
            saveAnalytics(moduleName)
            RestConstant.generateRestBusinessString()
            startActivity(Intent(requireActivity(), AboutActivity::class.java).putExtras(bundleOf()))
        }
        // 代理商充值
        binding.dlsczBtn.setThrottleClickListener {
            val moduleName = InputHelper.toString(binding.dlsczBtn)
            saveAnalytics(moduleName)
            RestConstant.generateRestBusinessString()
            val url = H5Helper.parseWebUrl("dist/rechargechannel.html?secondModule=Y")
            startActivity(Intent(requireActivity(), XWebActivity::class.java).putExtra("web_url", url))
        }
        // 反馈建议
        binding.feedbackBtn.setThrottleClickListener {
            val moduleName = InputHelper.toString(binding.feedbackBtn)
            saveAnalytics(moduleName)
            RestConstant.generateRestBusinessString()
            val url = H5Helper.parseWebUrl("dist/feedback.html?secondModule=Y")
            startActivity(Intent(requireActivity(), XWebActivity::class.java).putExtra("web_url", url))
        }
        // 到店信息
        binding.ddxxBtn.setThrottleClickListener {
            val moduleName = InputHelper.toString(binding.ddxxBtn)
            saveAnalytics(moduleName)
            RestConstant.generateRestBusinessString()
            startActivity(Intent(requireActivity(), CustomerActivity::class.java).putExtras(bundleOf()))
        }
        // 发展结果
        binding.fzjgBtn.setThrottleClickListener {
            val moduleName = InputHelper.toString(binding.fzjgBtn)
            saveAnalytics(moduleName)
            RestConstant.generateRestBusinessString()
            val url = H5Helper.parseWebUrl("/developmentResult")
            startActivity(Intent(requireActivity(), XWebActivity::class.java).putExtra("web_url", url))
        }
        // 办包摆测报障
        binding.bnbzBtn.setThrottleClickListener {
            val moduleName = InputHelper.toString(binding.bnbzBtn)
            saveAnalytics(moduleName)
            // This address is built here rather than by parseWebUrl. It carries the username and
            // the current time in milliseconds, each passed through YDBZEncrptHelper.encrpt.
            // generateRestBusinessString is not called.
            val url = "http://203.0.113.10:18080/SopPortal/uv.do?p=" +
                YDBZEncrptHelper.encrpt(UserPrefs.getUsername()) + "&cid=01&t=" +
                YDBZEncrptHelper.encrpt(DateHelper.getNowMillis().toString())
            startActivity(Intent(requireActivity(), XWebActivity::class.java).putExtra("web_url", url))
        }
        // 新手指南
        binding.guideBtn.setThrottleClickListener {
            val moduleName = InputHelper.toString(binding.guideBtn)
            saveAnalytics(moduleName)
            RestConstant.generateRestBusinessString()
            val url = H5Helper.parseWebUrl("/beginnerGuide?secondModule=Y")
            startActivity(Intent(requireActivity(), XWebActivity::class.java).putExtra("web_url", url))
        }
        // 异地办证
        binding.ydbzBtn.setThrottleClickListener {
            val moduleName = InputHelper.toString(binding.ydbzBtn)
            saveAnalytics(moduleName)
            RestConstant.generateRestBusinessString()
            // The target address is not fixed; getYdbzUrl asks the server for it.
            getYdbzUrl()
        }
        // 字体大小
        binding.fontSizeBtn.setThrottleClickListener {
            val moduleName = InputHelper.toString(binding.fontSizeBtn)
            saveAnalytics(moduleName)
            // Launched for a result so that mFontSizeLauncher can restart the activity when the
            // new size is confirmed.
            mFontSizeLauncher.launch(
                Intent(requireActivity(), SetFontSizeActivity::class.java)
            )
        }
    }

    /**
     * Unlike the other entries, this one removes both the process and the non-process serial
     * numbers from DzgGlobal before generateRestBusinessString runs and the draft box opens.
     */
    private fun goDraftBox() {
        val moduleName = InputHelper.toString(binding.blzBtn)
        saveAnalytics(moduleName)
        DzgGlobal.get().removeProcessSerialNumber()
        DzgGlobal.get().removeNonProcessSerialNumber()
        RestConstant.generateRestBusinessString()
        startActivity(Intent(requireActivity(), DraftBoxActivity::class.java).putExtras(bundleOf()))
    }

    /**
     * On success, the picked URI is uploaded and also shown in the avatar at once. The local image
     * stays if the upload later fails, because failure only shows a dialog. When picking fails,
     * the picker's message is shown as a toast.
     */
    private val mPickerLauncher = registerForActivityResult(
        MediaPickerContract()
    ) { partFilter ->
        if (partFilter.isSuccessful) {
            val singleResults = partFilter.singleResults
            uploadAvatar(singleResults)
            binding.avatarImage.loadCircle(
                Glide.with(this), singleResults, R.drawable.ic_user_def)
        } else {
            Toaster.show(partFilter.message)
        }
    }

    /**
     * Asks the server for the target using the employee code. On success it opens frontServiceUrl
     * + "?params=" + params, so "u" and "p" become "u?params=p". On failure it shows the error in
     * a dialog.
     */
    private fun getYdbzUrl() {
        loading()
        RestProvider.getQueryApiService().getBzUrl(UserPrefs.getEmpCode())
            .autoDispose(lifecycle)
            .subscribe(object : ResponseObserver<DzgResponse<JsonObject>>(false) {
                override fun successfully(response: DzgResponse<JsonObject>) {
                    hideLoading()
                    val body = response.body
                    startActivity(
                        Intent(requireActivity(), XWebActivity::class.java)
                            .putExtra("web_url", body.getString("frontServiceUrl") + "?params=" + body.getString("params"))
                    )
                }

                override fun failed(throwable: Throwable) {
                    hideLoading()
                    dialog(throwable)
                }
            })
    }
    //退出登录==============================================
    private fun doLogout() {
        loading()
        RestProvider.getNormalApiService()
            .logOut()
            .autoDispose(lifecycle)
            .subscribe(object : ResponseSingle<ApiResponse>(false) {
                override fun successfully(response: ApiResponse) {
                    hideLoading()
                    startActivity(Intent(requireActivity(), LoginActivity::class.java).putExtras(bundleOf()))
                    ActivityCompat.finishAffinity(mActivity)
                }

                override fun failed(throwable: Throwable) {
                    hideLoading()
                    startActivity(Intent(requireActivity(), LoginActivity::class.java).putExtras(bundleOf()))
                    ActivityCompat.finishAffinity(mActivity)
                }
            })
    }

    /**
     * Sends a multipart request. The file part "filedata" is read through the content resolver,
     * alongside the username and the fixed value "dzg". Success shows a toast; failure shows the
     * error in a dialog.
     */
    private fun uploadAvatar(uri: Uri) {
        loading()
        RestProvider.getQueryApiService().avatarUpload(
            RestConstant.parseFile("filedata", mActivity.contentResolver, uri),
            RestConstant.parseData(UserPrefs.getUsername()),
            RestConstant.parseData("dzg")
        ).autoDispose(lifecycle)
            .subscribe(object : ResponseObserver<DzgResponse<JsonObject>>(false) {
                override fun successfully(response: DzgResponse<JsonObject>) {
                    hideLoading()
                    Toaster.show("头像更新成功！")
                }

                override fun failed(throwable: Throwable) {
                    hideLoading()
                    dialog(throwable)
                }
            })
    }
}
