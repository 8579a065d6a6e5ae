/*
 * Hosts the app's main screen, a bottom bar whose tabs swap fragments inside one container by
 * hiding and showing them instead of replacing them. The bar has a fixed handle tab, up to three
 * tabs built from the stored bot nav item list, and a user tab. Each list-built tab is backed by
 * its own MainWebFragment or opens another screen. The handle tab shows MainFragment or
 * LinkageFragment depending on linkageMode, which starts from the stored login mode and changes
 * through onModeSwitch after server checks. onCreate must pick activeFragment before
 * createNavItem, which adds every fragment, shows only that one, and starts the promotion, push
 * token and agreement requests.
 */
package com.elnevel.sell.ui.modules.main

import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.elnevel.sell.App
import com.elnevel.sell.R
import com.elnevel.sell.databinding.ActivityMainBinding
import com.elnevel.sell.interfaces.OnModeSwitchListener
import com.elnevel.sell.ui.base.ActivityHelper
import com.elnevel.sell.ui.modules.handle.LinkageFragment
import com.elnevel.sell.ui.modules.handle.MainFragment
import com.elnevel.sell.ui.modules.main.question.MainQuestionActivity
import com.elnevel.sell.ui.modules.user.UserFragment
import com.elnevel.sell.ui.modules.web.XWebActivity
import com.lorritia.core.data.dao.PromotionDao
import com.lorritia.core.helper.AppHelper
import com.lorritia.core.helper.DzgConstant
import com.lorritia.core.helper.DzgGlobal
import com.lorritia.core.helper.H5Helper
import com.lorritia.core.helper.InputHelper
import com.lorritia.core.helper.MobHelper
import com.lorritia.core.provider.analytics.Analytics
import com.lorritia.core.provider.pagergrid.PagerConfig
import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.provider.rest.kt.ApiResponse
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseSingle
import com.lorritia.core.provider.rest.kt.RestProvider
import com.google.android.material.navigation.NavigationBarView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.hjq.toast.Toaster
import com.obmemex.model.BotNavItem
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.getNowMillis
import com.obmemex.shared.helper.intervalOneDay
import com.obmemex.shared.helper.ext.autoDispose
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.drawable
import com.obmemex.shared.helper.ext.getJsonArray
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.ext.isNull
import com.obmemex.shared.helper.ext.loading
import com.obmemex.shared.helper.ext.toBody
import com.obmemex.shared.helper.prefs.SpHelper
import com.obmemex.shared.ui.SharedActivity
import com.umeng.message.PushAgent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obmemex.shared.helper.ext.size
import com.obmemex.shared.helper.ext.spannable

class MainActivity : SharedActivity(R.layout.activity_main),
    NavigationBarView.OnItemReselectedListener,
    NavigationBarView.OnItemSelectedListener,
    OnModeSwitchListener {

    companion object {
        /**
         * Bundle key for the selected bottom bar item id, written in onSaveInstanceState and read
         * back in onCreate.
         */
        const val CURRENT_FRAGMENT = "current_fragment"

        const val TAG_MAIN = "main"
        const val TAG_LINKAGE = "linkage"
        const val TAG_WEB = "web"
        const val TAG_USER = "user"

        const val TIME_INTERVAL = 2000 // back press time interval
        /**
         * Minimum gap in milliseconds between two reselect-triggered refreshes, shared by all tabs
         * through lastItemClickTime.
         */
        const val RESELECTED_TIME_INTERVAL = 1500
    }

    private val binding: ActivityMainBinding by viewBinding(ActivityMainBinding::bind, R.id.container)
    private var windowInsets: WindowInsetsControllerCompat? = null

    /**
     * Each lazy fragment first reuses the instance the fragment manager restored under its tag, so
     * a recreated activity does not end up with two copies in the container; only if none exists
     * is a new one made.
     */
    private val mainFragment: MainFragment by lazy {
        supportFragmentManager.findFragmentByTag(TAG_MAIN) as? MainFragment ?: MainFragment()
    }
    private val linkageFragment: LinkageFragment by lazy {
        supportFragmentManager.findFragmentByTag(TAG_LINKAGE) as? LinkageFragment
                ?: LinkageFragment()
    }
    private val webFragment: MainWebFragment by lazy {
        supportFragmentManager.findFragmentByTag(TAG_WEB) as? MainWebFragment ?: MainWebFragment()
    }
    private val userFragment: UserFragment by lazy {
        supportFragmentManager.findFragmentByTag(TAG_USER) as? UserFragment ?: UserFragment()
    }

    private var mBackPressed: Long = 0L // back press time flag
    private var lastItemClickTime: Long = 0L // last click time flag

    private val loginMode: String = UserPrefs.getLoginMode("1") // 0:联动模式 1:办理模式
    var linkageMode: Boolean = false

    /**
     * Holds a bottom bar item id, not an index. Remote web tabs use the ids 1 to 3, so after a
     * restore they reach the else branch in onCreate.
     */
    private var selectedFragment: Int = R.id.nav_main
    /**
     * The fragment currently shown in the container. Every switch hides it, shows the target and
     * then reassigns it, so it must be non-null before any switch.
     */
    internal var activeFragment: Fragment? = null

    /**
     * Remote tab descriptions read from preferences. createMenuItemSelected indexes this list by
     * menu item order, so its order must match the order in which the tabs were created.
     */
    private var fragmentItems: MutableList<BotNavItem> =
        SpHelper.getList(DzgConstant.BOT_NAV_ITEMS, BotNavItem::class.java).toMutableList()
    /**
     * MainWebFragments made in createNavItem, one per remote tab, looked up by BotNavItem.index.
     */
    private val addWebItems: MutableList<MainWebFragment> = mutableListOf()

    private var selectedWeb: MainWebFragment? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Kept so tab switches can set isAppearanceLightStatusBars: false for the native tabs,
        // true for the remote web tabs.
        windowInsets = WindowCompat.getInsetsController(window, window.decorView)

        // 设置V+ViewPage 灵敏度
        PagerConfig.setFlingThreshold(12)
        PagerConfig.setMillisecondsPreInch(210f)

        // These app-wide registrations only run when AppHelper reports the main process.
        if (AppHelper.isMainProgress(this)) {
            Analytics.with(this).init()
            App.getInstance().addRootViewApplicationLifecycle()
            if (DzgGlobal.get().appWatermarkEnable())
                App.getInstance().addWatermarkWithinApplicationLifecycle()
        }

        // start push only after the privacy policy was agreed
        if (SpHelper.getBoolean("agree_privacy")) {
            PushAgent.getInstance(this).onAppStart()
            App.getInstance().regPushAction()
        }

        // Only the stored value "0" starts in linkage mode; any other value, including the "1"
        // default, starts in handle mode.
        linkageMode = "0" == loginMode
        // After recreation the saved tab id replaces the nav_main default.
        if (savedInstanceState != null) {
            selectedFragment = savedInstanceState.getInt(CURRENT_FRAGMENT, R.id.nav_main)
        }

        // Chooses the fragment shown first; the handle tab shows LinkageFragment in linkage mode
        // and MainFragment otherwise.
        when (selectedFragment) {
            R.id.nav_main -> activeFragment = if (linkageMode) linkageFragment else mainFragment
            R.id.nav_user -> activeFragment = userFragment
            R.id.nav_web -> activeFragment = webFragment
            else -> {
                selectedFragment = R.id.nav_main
                activeFragment = if (linkageMode) linkageFragment else mainFragment
                // The bar restores its own selection after this, so it is set back to the handle tab.
                binding.navView.post { binding.navView.menu.findItem(R.id.nav_main)?.isChecked = true }
            }
        }

        // Must run after activeFragment is set, since createNavItem shows it through a non-null
        // assertion.
        createNavItem()

        binding.navView.setOnItemSelectedListener(this)
        binding.navView.setOnItemReselectedListener(this)
        // A null tint lets the remote two-state icons keep their own colors instead of being
        // recolored by the bar.
        binding.navView.itemIconTintList = null
    }

    // Create bottom nav addItem.
    private fun createNavItem() {
        val mainItem = getString(R.string.nav_handle)
        binding.navView.addItem(R.id.nav_main, mainItem, R.drawable.nav_main_handle)

        // At most the first three stored items become tabs; any further entries are ignored.
        val items = fragmentItems.take(3)

        // The web tabs' pages that the screen restored are made again below.
        supportFragmentManager.fragments.filter { it.tag == MainWebFragment::class.java.name }
            .forEach { supportFragmentManager.beginTransaction().remove(it).commit() }

        // Example: the second stored item gets index 1, menu id 2 and order 1, so selecting it
        // reads fragmentItems[1] and shows addWebItems[1].
        for ((index, item) in items.withIndex()) {
            item.index = index // used to find the matching web fragment

            // This local webFragment shadows the lazy property of the same name; outside the loop
            // the name means the TAG_WEB fragment again.
            val webFragment = MainWebFragment()
            // Added hidden and tagged with the class name, which is the tag the cleanup above
            // removes on the next creation.
            addFragment(webFragment).commit()

            addWebItems.add(webFragment)

            createMenuItem(index, item)
        }

        val userTitle = getString(R.string.nav_me)
        // Order items.size + 1 places the user tab after the remote tabs; with three remote tabs
        // it is 4.
        binding.navView.addItem(R.id.nav_user, userTitle, R.drawable.nav_main_me, items.size + 1)

        // Add fragments to container.
        val transaction = supportFragmentManager.beginTransaction()
        // Restored fragments are already added, so only new instances are added here; adding an
        // already added fragment again makes the fragment manager throw.
        if (!mainFragment.isAdded) transaction.add(R.id.nav_host_fragment, mainFragment, TAG_MAIN)
        if (!linkageFragment.isAdded) transaction.add(R.id.nav_host_fragment, linkageFragment, TAG_LINKAGE)
        if (!webFragment.isAdded) transaction.add(R.id.nav_host_fragment, webFragment, TAG_WEB)
        if (!userFragment.isAdded) transaction.add(R.id.nav_host_fragment, userFragment, TAG_USER)
        // All four are hidden and only activeFragment is shown, overriding whatever visibility the
        // restore left behind.
        transaction.hide(mainFragment).hide(linkageFragment).hide(webFragment).hide(userFragment)
            .show(activeFragment!!)
            .commit()

        // mob emit
        MobHelper.login(this)

        // get promotion state
        getPromotionList()

        saveOrUpdateDeviceToken()

        // Confirming the dialog signs the agreement. agreementSign reopens the same dialog on
        // failure, so it keeps coming back until the request succeeds or the user dismisses it.
        if (!UserPrefs.isSignAgreement()) {
            dialog(getString(R.string.agreement_txt), { agreementSign() }, {})
        }
    }


    // Create a bottom menu item with remote icons.
    private fun createMenuItem(index: Int, item: BotNavItem) {
        // The tab is added at once with a local placeholder icon. The returned MenuItem is kept so
        // the remote icon can replace that placeholder later.
        val menuItem = binding.navView.addItem(
            index + 1, item.title, R.drawable.ic_glide_81, index
        )

        // Shared request builder for both icons; each image path is appended to
        // RestConstants.replaceModePath().
        val glide = Glide.with(this).asDrawable().fitCenter()

        // Glide's submit().get() blocks, so the chain is subscribed on the IO scheduler and only
        // the icon assignment runs on the main thread.
        Single.create<Drawable> { emitter ->
            val iconDrawable =
                glide.load(RestConstants.replaceModePath() + item.icon).submit().get()
            emitter.onSuccess(iconDrawable)
        }.flatMap {
            val stateDrawable = StateListDrawable()
            // The first entry matches the unchecked state and carries icon. The second matches the
            // checked state and carries selectIcon, so the tab looks different while selected.
            stateDrawable.addState(intArrayOf(-android.R.attr.state_checked), it)
            stateDrawable.addState(
                intArrayOf(android.R.attr.state_checked),
                glide.load(RestConstants.replaceModePath() + item.selectIcon).submit().get()
            )
            Single.just(stateDrawable)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .autoDispose(lifecycle).subscribe({
                menuItem.icon = it
            }, {
                menuItem.icon = drawable(
                    R.drawable.ic_glide_81
                )
            })
    }


    /**
     * Returning false leaves the bar's checked item unchanged. That happens when the tab is
     * already shown or when a remote tab opens another screen.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return selectedFragment(item)
    }

    override fun onNavigationItemReselected(item: MenuItem) {
        reselectedFragment(item)
    }

    /**
     * Records the id even when the switch is refused. Each branch hides activeFragment, shows the
     * target, asks it to load, then updates activeFragment. The early returns keep the same
     * fragment from being hidden and shown again.
     */
    private fun selectedFragment(item: MenuItem): Boolean {
        selectedFragment = item.itemId
        Timber.d("selectedFragment:$activeFragment title:${item.title}")

        when (selectedFragment) {
            R.id.nav_main -> {
                windowInsets?.isAppearanceLightStatusBars = false
                if (linkageMode) {
                    if (activeFragment is LinkageFragment) return false
                    supportFragmentManager.beginTransaction().hide(activeFragment!!)
                        .show(linkageFragment).commit()
                    // Each time a native tab becomes the shown one, its loader is called again.
                    linkageFragment.loader(false)
                    activeFragment = linkageFragment
                } else {
                    if (activeFragment is MainFragment) return false
                    supportFragmentManager.beginTransaction().hide(activeFragment!!)
                        .show(mainFragment).commit()
                    mainFragment.loader(false)
                    activeFragment = mainFragment
                }
                return true
            }

            R.id.nav_user -> {
                windowInsets?.isAppearanceLightStatusBars = false
                if (activeFragment is UserFragment) return false

                supportFragmentManager.beginTransaction().hide(activeFragment!!).show(userFragment)
                    .commit()
                userFragment.loader()
                activeFragment = userFragment
                return true
            }

            else -> return createMenuItemSelected(false, item)
        }
    }


    /**
     * Reselecting a native tab refreshes it at most once per RESELECTED_TIME_INTERVAL. After a
     * refresh at 10000 ms, a tap at 11000 ms is ignored (gap 1000) and a tap at 11600 ms refreshes
     * (gap 1600). Any other active fragment is handled as a remote web tab.
     */
    private fun reselectedFragment(item: MenuItem) {
        selectedFragment = item.itemId
        Timber.d("reselectedFragment:$activeFragment title:${item.title}")
        when (activeFragment) {
            mainFragment -> if (getNowMillis() - lastItemClickTime > RESELECTED_TIME_INTERVAL) {
                mainFragment.refresh(false)
                lastItemClickTime = getNowMillis()
            }

            linkageFragment -> if (getNowMillis() - lastItemClickTime > RESELECTED_TIME_INTERVAL) {
                linkageFragment.refresh(false)
                lastItemClickTime = getNowMillis()
            }

            userFragment -> if (getNowMillis() - lastItemClickTime > RESELECTED_TIME_INTERVAL) {
                userFragment.reload()
                lastItemClickTime = getNowMillis()
            }

            else -> createMenuItemSelected(true, item)
        }
    }


    private fun createMenuItemSelected(reselected: Boolean, item: MenuItem): Boolean {
        try {
            // item.order equals the item's position in fragmentItems, because createMenuItem
            // passes the index as the order.
            val botNavItem = fragmentItems[item.order]
            Timber.d("createMenuItemSelected:${botNavItem.remark} linkUrl:${botNavItem.linkUrl}")

            if ("dzg://jumph5".equals(botNavItem.remark, ignoreCase = true)) {
                // dzg://jumph5 判断
                DzgGlobal.get().setModuleName(InputHelper.toString(item.title))
                DzgGlobal.get().setParentModuleName("底部Tab")
                // The url query parameter of the link decides whether this tab launches the
                // external app or opens its page in XWebActivity.
                if ("awake_znz".equals(
                        Uri.parse(botNavItem.linkUrl).getQueryParameter("url"),
                        ignoreCase = true
                    )
                ) {
                    goZnzApp()
                } else {
                    val intent = Intent(this, XWebActivity::class.java)
                    intent.putExtras(
                        bundleOf(
                            "web_url" to H5Helper.parseWebUrl(botNavItem.linkUrl),
                            "module_id" to if (RestConstants.getHostMode() == 2) "239" else "250"
                        )
                    )
                    startActivity(intent)
                }
            } else if ("dzg://awakeznz".equals(botNavItem.remark, ignoreCase = true)) {
                // 开启指南针App
                DzgGlobal.get().setModuleName(InputHelper.toString(item.title))
                DzgGlobal.get().setParentModuleName("底部Tab")
                goZnzApp()
            } else {
                windowInsets?.isAppearanceLightStatusBars = true
                DzgGlobal.get().setModuleName(InputHelper.toString(item.title))
                DzgGlobal.get().setParentModuleName("底部Tab")
                // botNavItem.index was set in createNavItem and points at the fragment made for
                // this item.
                selectedWeb = addWebItems[botNavItem.index]

                // 重复点击自动刷新
                if (reselected) {
                    // Reselection only reloads, throttled by the same shared timestamp the native
                    // tabs use.
                    if (getNowMillis() - lastItemClickTime > RESELECTED_TIME_INTERVAL) {
                        selectedWeb?.reloadUrl()
                        lastItemClickTime = getNowMillis()
                    }
                } else {
                    supportFragmentManager.beginTransaction().hide(activeFragment!!)
                        .show(selectedWeb!!)
                        .commit()
                    activeFragment = selectedWeb
                    // loadUrl navigates only the first time, so returning to a tab keeps the page
                    // it was on.
                    selectedWeb?.loadUrl(botNavItem.linkUrl)
                }

                return true
            }
        } catch (e: Exception) {
            Toaster.show("数据异常，切换失败！")
            return false
        }

        return false
    }


    /**
     * handleMode true switches the handle tab to MainFragment, false to LinkageFragment. Both
     * paths first call switchValid for the current user. Only the switch to handle mode then asks
     * the server whether the user is logged in on the CRM front end.
     */
    override fun onModeSwitch(handleMode: Boolean) {
        loading("核验中...")

        RestProvider.getNormalApiService().switchValid(UserPrefs.getUsername())
            .flatMap {
                // For the switch to linkage mode, a successful response is built locally so both
                // paths share one subscriber; that branch does not read its body.
                if (handleMode) RestProvider.getNormalApiService().switchCheckLogin()
                else Single.just(
                    Gson().fromJson<DzgResponse<JsonObject>>(
                        "{\"ResultCode\":1000,\"Message\":\"[77C01qG3]成功\",\"Data\":{\"isLogin\":\"2\"}}",
                        object : TypeToken<DzgResponse<JsonObject>>() {}.type
                    )
                )
            }
            .autoDispose(lifecycle).subscribe(object : ResponseSingle<DzgResponse<JsonObject>>() {
                override fun successfully(response: DzgResponse<JsonObject>) {
                    if (handleMode) {
                        // An isLogin of "1" blocks the switch until logOutCRM succeeds, and
                        // logOutCRM then performs the same switch to MainFragment.
                        if ("1" == response.body.getString("isLogin")) {
                            hideLoading()
                            this@MainActivity.dialog(
                                "工号已在CRM前台登录，需退出CRM后才能进行切换，是否退出CRM前台登录？",
                                { logOutCRM() },
                                {}
                            )
                        } else {
                            // The mode flag is set before getPromotionList, which reads it for the
                            // request argument and the preference key suffix.
                            linkageMode = false
                            supportFragmentManager.beginTransaction().hide(activeFragment!!)
                                .show(mainFragment).commit()
                            activeFragment = mainFragment
                            mainFragment.refresh(true)
                            Toaster.show("已切换至办理模式")
                            getPromotionList()
                        }
                    } else {
                        linkageMode = true
                        supportFragmentManager.beginTransaction().hide(activeFragment!!)
                            .show(linkageFragment).commit()
                        activeFragment = linkageFragment
                        linkageFragment.refresh(true)
                        Toaster.show("已切换至查询模式")
                        getPromotionList()
                    }
                }

                // Errors are shown in a dialog once the loading indicator is hidden.
                override fun failed(throwable: Throwable) {
                    hideLoading { this@MainActivity.dialog(throwable) }
                }
            })
    }


    /**
     * Only a logOut value of "1" completes the switch; any other value shows the server message
     * instead.
     */
    private fun logOutCRM() {
        loading("退出中...")

        RestProvider.getNormalApiService().logOutCRM().autoDispose(lifecycle)
            .subscribe(object : ResponseSingle<DzgResponse<JsonObject>>() {
                override fun successfully(response: DzgResponse<JsonObject>) {
                    if ("1" == response.body.getString("logOut")) {
                        linkageMode = false
                        supportFragmentManager.beginTransaction().hide(activeFragment!!)
                            .show(mainFragment).commit()
                        activeFragment = mainFragment
                        mainFragment.refresh(true)
                        Toaster.show("已切换至办理模式")
                        getPromotionList()
                    } else {
                        hideLoading { this@MainActivity.dialog(response.message) }
                    }
                }

                override fun failed(throwable: Throwable) {
                    hideLoading { this@MainActivity.dialog(throwable) }
                }
            })
    }


    /**
     * Requests promotions for the current mode, with -1 in linkage mode and 0 otherwise. The
     * result is cached under keys suffixed with linkageMode, so each mode keeps separate entries
     * such as "promotion2_is_showtrue" and "promotion2_is_showfalse".
     */
    private fun getPromotionList() {
        RestProvider.getShowApiService().getPromotionList(if (linkageMode) -1 else 0)
            .autoDispose(lifecycle)
            .subscribe(object : ResponseSingle<DzgResponse<JsonObject>>() {
                override fun successfully(response: DzgResponse<JsonObject>) {
                    // The mode is published globally only when a response arrives; the failure
                    // path leaves it unchanged.
                    DzgGlobal.get().setLinkageMode(linkageMode)
                    // An isShow of "0" marks promotions as shown. Any other value stores false and
                    // clears the list, the same as a failed request.
                    if ("0" == response.body.getString("isShow")) {
                        SpHelper.put("promotion2_is_show" + linkageMode, true)
                        // An empty list becomes null through takeIf, so its key is removed rather
                        // than an empty list being stored.
                        val promotionList = Gson().fromJson<MutableList<PromotionDao.PromotionList>>(
                            response.body.getJsonArray("promotionList"),
                            object : TypeToken<ArrayList<PromotionDao.PromotionList>>() {}.type
                        )?.takeIf { it.isNotEmpty() }
                        if (promotionList != null) SpHelper.put(
                            "promotion2_list" + linkageMode, promotionList
                        ) else SpHelper.removeKey("promotion2_list" + linkageMode)

                        val mainPromotionList = response.body.getJsonArray("homePromotionList")
                        // 首页推广每天最多显示一次
                        val mainFirstShow = !mainPromotionList.isNull() && intervalOneDay(
                            "home_pages" + linkageMode
                        )
                        if (mainFirstShow) {
                            // The home list is stored before MainQuestionActivity starts 800 ms
                            // later; when it is not shown, the stored copy is removed.
                            SpHelper.put("home_promotion", mainPromotionList)
                            // 延迟显示
                            uiHandler.postDelayed({
                                val intent = Intent(this@MainActivity, MainQuestionActivity::class.java)
                                intent.putExtras(bundleOf())
                                startActivity(intent)
                            }, 800L)
                        } else SpHelper.removeKey("home_promotion")
                    } else {
                        SpHelper.put("promotion2_is_show" + linkageMode, false)
                        SpHelper.removeKey("promotion2_list" + linkageMode)
                    }
                }

                override fun failed(throwable: Throwable) {
                    SpHelper.put("promotion2_is_show" + linkageMode, false)
                    SpHelper.removeKey("promotion2_list" + linkageMode)
                }
            })
    }

    /**
     * 保存最新的设备推送token
     */
    private fun saveOrUpdateDeviceToken() {
        // Returns without any request when the push registration id is empty.
        val deviceToken =
            PushAgent.getInstance(this).registrationId.takeIf { it.isNotEmpty() } ?: return

        val body = JsonObject().apply {
            addProperty("userName", UserPrefs.getUsername())
            addProperty("deviceToken", deviceToken)
        }.toBody()

        // The response is ignored and errors are only logged.
        RestProvider.getNormalApiService().savePushToken(body).autoDispose(lifecycle).subscribe({
            // NOP
        }, { Timber.e(it.message) })
    }


    /**
     * Sends the sign request for the store master id. Success only hides loading. Failure also
     * reopens the agreement dialog so the user can try again.
     */
    private fun agreementSign() {
        loading()
        val body = JsonObject().apply {
            addProperty("userId", InputHelper.toInt(UserPrefs.storeMasterId()))
            addProperty("signAgreementName", "")
        }.toBody()

        RestProvider.getQueryApiService().agreementSign(body).autoDispose(lifecycle)
            .subscribe(object : ResponseSingle<ApiResponse>() {
                override fun successfully(response: ApiResponse) {
                    hideLoading()
                }

                override fun failed(throwable: Throwable) {
                    hideLoading()
                    dialog(getString(R.string.agreement_txt), { agreementSign() }, {})
                }
            })
    }


    /**
     * Fetches a token from the server, then starts the external app with it through an implicit
     * intent action.
     */
    private fun goZnzApp() {
        loading("核验中...")

        RestProvider.getNormalApiService().getZnzAppToken().autoDispose(lifecycle)
            .subscribe(object : ResponseSingle<DzgResponse<JsonObject>>() {
                override fun successfully(response: DzgResponse<JsonObject>) {
                    hideLoading()
                    try {
                        val intent = Intent("com.compass.action.AuthLogin")
                        // NEW_TASK with CLEAR_TASK starts the target in its own task after
                        // clearing any activities already in that task.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        intent.putExtra(
                            "KEY_THIRD_AUTH_TOKEN", response.body.getString("znzToken")
                        )
                        startActivity(intent)
                    } catch (e: Exception) {
                        this@MainActivity.dialog(
                            "无法唤起指南针APP，请确认安装了最新版本的指南针APP后再使用此功能！",
                            "去下载",
                            {
                                ActivityHelper.openCustomTabs(
                                    mActivity,
                                    "https://app-download.example/zqzth5_new/dist/index.html#/NewVersionSharePage"
                                )
                            },
                            "取消",
                            {}
                        )
                    }
                }

                override fun failed(throwable: Throwable) {
                    hideLoading()
                    this@MainActivity.dialog(throwable)
                }
            })
    }


    // Stores current fragment id.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate to restore the same tab; remote web tab ids are not among the ids
        // handled there and fall back to the handle tab.
        outState.putInt(CURRENT_FRAGMENT, selectedFragment)
    }

    /**
     * Runs each time the activity returns to the front, so the global module id, tariff code and
     * process serial numbers are reset here.
     */
    override fun onResume() {
        super.onResume()
        // 清空 全局moduleId
        DzgGlobal.get().removeModuleId()
        // 清空 全局TariffCode
        DzgGlobal.get().setDzgTariffCode("")
        // clear process timer
        Analytics.with(this@MainActivity).process(true)
        Analytics.with(this@MainActivity).nonProcess(true)
        DzgGlobal.get().removeProcessSerialNumber()
        DzgGlobal.get().removeNonProcessSerialNumber()
    }

    /**
     * Back first walks the shown web page's history, then returns to the handle tab. Only there
     * does it need a second press within TIME_INTERVAL to leave. Example: a press at 5000 ms shows
     * a toast, and one at 6500 ms (5000 + 2000 > 6500) goes to the home screen. The timestamp is
     * updated on every press at the handle tab.
     */
    override fun handleBackPress(): Boolean {
        // H5 WebView 返回上一页
        val activeWeb = activeFragment as? MainWebFragment
        if (activeWeb != null && activeWeb.canGoBack()) {
            activeWeb.goBack()
        } else if (binding.navView.selectedItemId != R.id.nav_main) {
            // Setting selectedItemId goes through the selection listener, so the normal switch to
            // the handle fragment runs.
            binding.navView.selectedItemId = R.id.nav_main
        } else {
            if (mBackPressed + TIME_INTERVAL > getNowMillis()) {
                // Brings the launcher to the front instead of finishing this activity.
                val home = Intent(Intent.ACTION_MAIN)
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                home.addCategory(Intent.CATEGORY_HOME)
                startActivity(home)
            } else {
                Toaster.show("再按一次[返回键]回到桌面")
            }
            mBackPressed = getNowMillis()
        }
        return false
    }

}

/**
 * Adds the fragment to the shared container, tagged with its class name and hidden. It returns the
 * uncommitted transaction, so the caller must commit it.
 */
fun AppCompatActivity.addFragment(fragment: Fragment): FragmentTransaction {
    return supportFragmentManager
        .beginTransaction()
        .add(R.id.nav_host_fragment, fragment, fragment::class.java.name)
        .hide(fragment)
}

/**
 * Adds an item in group 0 with a title wrapped by the spannable size helper at 11 and a local
 * drawable icon. It returns the MenuItem so callers can change the icon later.
 */
fun BottomNavigationView.addItem(
    @IdRes itemId: Int,
    title: CharSequence,
    @DrawableRes resId: Int,
    order: Int = 0
): MenuItem {
    return menu.add(0, itemId, order, spannable {
        size(11, title)
    }).setIcon(context.drawable(resId))
}
