/*
 * Shows a full-screen share menu and sends a link or a poster image to the channel the user picks.
 * The constructor inputs decide the mode: a non-empty imagePath means poster sharing, otherwise
 * the link, title and content in params are shared. onCreate builds the menu from resource arrays
 * and dispatches clicks by item name to one channel method. Most link channels first ask the
 * server for a short URL, falling back to the full link when the reply code is not 0 or the call
 * fails. Each successful path then hides the loading indicator, records the share with
 * ShareHelper.save and dismisses the dialog after 100 ms.
 */
package com.elnevel.sell.ui.modules.share

import android.content.Context
import com.elnevel.sell.R
import com.elnevel.sell.databinding.ShareDialogViewBinding
import com.lorritia.core.helper.ShareHelper
import com.lorritia.core.provider.rest.kt.ResponseObserver
import com.lorritia.core.provider.rest.kt.RestProvider
import com.google.gson.JsonObject
import com.hjq.toast.Toaster
import com.obmemex.model.ShareDao
import com.obmemex.shared.helper.AdaptiveSpacingItemDecoration
import com.obmemex.shared.helper.DateHelper
import com.obmemex.shared.helper.FileHelper
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.autoDispose
import com.obmemex.shared.helper.ext.getNavBarHeight
import com.obmemex.shared.helper.ext.getInt
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.ext.loading
import com.lxj.xpopup.impl.FullScreenPopupView
import java.io.File

/**
 * Every params read falls back to an empty string, so a null params still opens the menu and
 * shares empty title, content and link.
 */
class WebShareDialog(
    val ctx: Context,
    val params: ShareDao? = null,
    private val imagePath: String = ""
) : FullScreenPopupView(ctx) {

    constructor(ctx: Context) : this(ctx, null)
    constructor(ctx: Context, dao: ShareDao?) : this(ctx, dao, "")

    /**
     * Set only in onCreate; reading binding before then throws through the non-null assertion.
     */
    private var _binding: ShareDialogViewBinding? = null
    private val binding: ShareDialogViewBinding
        get() = _binding!!

    override fun getImplLayoutId(): Int = R.layout.share_dialog_view

    /**
     * The arrays chosen here must line up by index, because the name at position i is paired with
     * the icon at position i.
     */
    override fun onCreate() {
        super.onCreate()
        _binding = ShareDialogViewBinding.bind(popupImplView)
        // Keeps the menu 42 px above the navigation bar.
        binding.rootView.setPadding(0, 0, 0, ctx.getNavBarHeight() + 42)
        binding.recyclerView.addItemDecoration(AdaptiveSpacingItemDecoration(10))

        var names = resources.getStringArray(
            if (imagePath.isNotEmpty()) R.array.poster_share_names else R.array.share_names
        )
        var icon = resources.obtainTypedArray(
            if (imagePath.isNotEmpty()) R.array.poster_share_icons else R.array.share_icons
        )

        // A params mode of 2 replaces both the name and icon arrays, whatever imagePath is. The
        // first TypedArray is recycled before the second is obtained, so it is not leaked.
        if (params != null && params.mode == 2) {
            names = resources.getStringArray(R.array.share_wx_names)
            icon.recycle()
            icon = resources.obtainTypedArray(R.array.share_wx_icons)
        }

        val list = mutableListOf<ShareDao>()
        // If the icon array is shorter than the name array, getResourceId returns -1 for the
        // missing entries.
        names.forEachIndexed { index, s ->
            list.add(ShareDao(s, icon.getResourceId(index, -1)))
        }
        icon.recycle()

        val adapter = ShareAdapter(R.layout.item_share_menu)
        binding.recyclerView.adapter = adapter
        adapter.setNewInstance(list)
        // Items are matched by their displayed text against string resources, so a name in the
        // arrays that matches none of these branches does nothing when clicked.
        adapter.setOnItemClickListener { baseQuickAdapter, _, i ->
            val data = baseQuickAdapter.getItem(i) as ShareDao
            val platformName = data.platformName
            when (platformName) {
                ctx.getString(R.string.share_wx) -> {//微信好友
                    toWeChat(0, 1)
                }
                ctx.getString(R.string.share_qq) -> {//qq好友
                    toQQ()
                }
                ctx.getString(R.string.share_wx_py) -> {//微信朋友圈
                    toWeChat(1, 2)
                }
                ctx.getString(R.string.share_wx2) -> {//企业微信
                    ShareHelper.getInstance(ctx)
                        .goWWeChat(params?.title ?: "", params?.content ?: "", params?.linkUrl ?: "")
                    hideLoading()
                    // Work WeChat sharing opens straight away with the full link, with no
                    // short-URL request, and is always recorded under link_amount.
                    ShareHelper.getInstance(ctx).save("link_amount", params)
                    binding.root.postDelayed({ dismiss() }, 100)
                }
                ctx.getString(R.string.share_sms) -> {//短信邀请
                    toSms()
                }
                ctx.getString(R.string.share_save) -> {//保存图片
                    saveImage()
                }
                ctx.getString(R.string.share_qqz) -> {//分享到QQ空间
                    toQZone()
                }
            }
        }
    }

    /**
     * Copies the poster into the gallery as Screenshot_<time>.jpg; copyImage returning null is
     * reported as a failed save.
     */
    private fun saveImage() {
        val file = File(imagePath)
        if (file.exists()) {
            Toaster.show(if (FileHelper.copyImage(file, "Screenshot_${DateHelper.getFileTime()}.jpg") == null) "保存失败！" else "保存成功，请查看相册！")
            // The share is recorded whenever the source file exists, whatever the copy result, and
            // the dialog stays open when the file is missing.
            ShareHelper.getInstance(ctx).save("poster_amount", params)
            binding.root.postDelayed({ dismiss() }, 100)
        } else {
            Toaster.show("保存失败，原始文件不存在！")
        }
    }

    /**
     * scene selects friend (0) or timeline (1) in weChat; shareWay is the number written into the
     * link's shareBy parameter, 1 for friends and 2 for the timeline.
     */
    private fun toWeChat(scene: Int, shareWay: Int) {
        // In poster mode no request is made and weChat sends imagePath, so the link passed here is
        // not used.
        if (imagePath.isNotEmpty()) {
            weChat(scene, addShareBy(params?.linkUrl ?: "", shareWay))
        } else {
            // The loading indicator shown here is hidden inside weChat, which each callback below
            // reaches.
            ctx.loading()
            val body = JsonObject().apply {
                addProperty("content", addShareBy(params?.linkUrl ?: "", shareWay))
            }
            RestProvider.createApiService(RestConstants.getRestBaseUrl())
                .generateShortUrl(RestConstants.toBody(body))
                .autoDispose(lifecycle)
                .subscribe(object : ResponseObserver<JsonObject>() {
                    override fun successfully(response: JsonObject) {
                        response.run {
                            // A reply without a code reads as -1 and takes the fallback; only code
                            // 0 uses the returned short link in content.
                            when (getInt("code", -1)) {
                                0 -> weChat(scene, getString("content"))
                                else -> weChat(scene, addShareBy(params?.linkUrl ?: "", shareWay))
                            }
                        }
                    }

                    override fun failed(throwable: Throwable) {
                        weChat(scene, addShareBy(params?.linkUrl ?: "", shareWay))
                    }
                })
        }
    }

    /**
     * Poster mode shares imagePath directly and records poster_amount; link mode requests a short
     * URL for the link tagged with shareBy=3.
     */
    private fun toQQ() {
        if (imagePath.isNotEmpty()) {
            ShareHelper.getInstance(ctx).goQQ(imagePath)
            ShareHelper.getInstance(ctx).save("poster_amount", params)
            binding.root.postDelayed({ dismiss() }, 100)
        } else {
            ctx.loading()
            val body = JsonObject().apply {
                addProperty("content", addShareBy(params?.linkUrl ?: "", 3))
            }
            RestProvider.createApiService(RestConstants.getRestBaseUrl())
                .generateShortUrl(RestConstants.toBody(body))
                .autoDispose(lifecycle)
                .subscribe(object : ResponseObserver<JsonObject>() {
                    override fun successfully(response: JsonObject) {
                        response.run {
                            when (getInt("code", -1)) {
                                0 -> ShareHelper.getInstance(ctx)
                                    .goQQ(
                                        params?.title ?: "",
                                        params?.content ?: "",
                                        getString("content")
                                    )
                                else -> ShareHelper.getInstance(ctx)
                                    .goQQ(
                                        params?.title ?: "",
                                        params?.content ?: "",
                                        addShareBy(params?.linkUrl ?: "", 3)
                                    )
                            }
                        }
                        // These three steps run after either QQ call, so the result is recorded as
                        // link_amount either way.
                        hideLoading()
                        ShareHelper.getInstance(ctx).save("link_amount", params)
                        binding.root.postDelayed({ dismiss() }, 100)
                    }

                    override fun failed(throwable: Throwable) {
                        ShareHelper.getInstance(ctx).goQQ(
                            params?.title ?: "",
                            params?.content ?: "",
                            addShareBy(params?.linkUrl ?: "", 3)
                        )
                        hideLoading()
                        ShareHelper.getInstance(ctx).save("link_amount", params)
                        binding.root.postDelayed({ dismiss() }, 100)
                    }
                })
        }
    }

    /**
     * Unlike WeChat and QQ, the link sent for shortening and the fallback both keep the raw params
     * link with no shareBy tag, and poster mode is not handled separately.
     */
    private fun toQZone() {
        ctx.loading()
        val body = JsonObject().apply {
            addProperty("content", params?.linkUrl ?: "")
        }
        RestProvider.createApiService(RestConstants.getRestBaseUrl())
            .generateShortUrl(RestConstants.toBody(body))
            .autoDispose(lifecycle)
            .subscribe(object : ResponseObserver<JsonObject>() {
                override fun successfully(response: JsonObject) {
                    response.run {
                        when (getInt("code", -1)) {
                            0 -> ShareHelper.getInstance(ctx)
                                .goQZone(
                                    params?.title ?: "",
                                    params?.content ?: "",
                                    getString("content")
                                )
                            else -> ShareHelper.getInstance(ctx)
                                .goQZone(
                                    params?.title ?: "",
                                    params?.content ?: "",
                                    params?.linkUrl ?: ""
                                )
                        }
                    }
                    hideLoading()
                    ShareHelper.getInstance(ctx).save("link_amount", params)
                    binding.root.postDelayed({ dismiss() }, 100)
                }

                override fun failed(throwable: Throwable) {
                    ShareHelper.getInstance(ctx)
                        .goQZone(
                            params?.title ?: "",
                            params?.content ?: "",
                            params?.linkUrl ?: ""
                        )
                    hideLoading()
                    ShareHelper.getInstance(ctx).save("link_amount", params)
                    binding.root.postDelayed({ dismiss() }, 100)
                }
            })
    }

    /**
     * Works like toQZone, but hands the title, content and link to the SMS sender.
     */
    private fun toSms() {
        ctx.loading()
        val body = JsonObject().apply {
            addProperty("content", params?.linkUrl ?: "")
        }
        RestProvider.createApiService(RestConstants.getRestBaseUrl())
            .generateShortUrl(RestConstants.toBody(body))
            .autoDispose(lifecycle)
            .subscribe(object : ResponseObserver<JsonObject>() {
                override fun successfully(response: JsonObject) {
                    response.run {
                        when (getInt("code", -1)) {
                            0 -> ShareHelper.getInstance(ctx)
                                .goSms(
                                    params?.title ?: "",
                                    params?.content ?: "",
                                    getString("content")
                                )
                            else -> ShareHelper.getInstance(ctx)
                                .goSms(
                                    params?.title ?: "",
                                    params?.content ?: "",
                                    params?.linkUrl ?: ""
                                )
                        }
                    }
                    hideLoading()
                    ShareHelper.getInstance(ctx).save("link_amount", params)
                    binding.root.postDelayed({ dismiss() }, 100)
                }

                override fun failed(throwable: Throwable) {
                    ShareHelper.getInstance(ctx)
                        .goSms(
                            params?.title ?: "",
                            params?.content ?: "",
                            params?.linkUrl ?: ""
                        )
                    hideLoading()
                    ShareHelper.getInstance(ctx).save("link_amount", params)
                    binding.root.postDelayed({ dismiss() }, 100)
                }
            })
    }

    /**
     * Sends to the timeline when scene is 1 and to a friend chat for any other value, using
     * imagePath when it is set and otherwise the title, content and url. The recorded type
     * switches to poster_amount only in poster mode.
     */
    private fun weChat(scene: Int, url: String) {
        var type = "link_amount"
        if (scene == 1) {//朋友圈
            if (imagePath.isNotEmpty()) {
                ShareHelper.getInstance(ctx).goWeChatTimeLine(imagePath)
                type = "poster_amount"
            } else {
                // When shareVersion is "201" or "202", the timeline title is wxTitle unless it is
                // null or empty, in which case title is used; any other shareVersion always uses
                // title.
                ShareHelper.getInstance(ctx)
                    .goWeChatTimeLine(if ("201" == params?.shareVersion || "202" == params?.shareVersion) params?.wxTitle.isNullOrEmpty()
                        .let { if (it) params?.title ?: "" else params?.wxTitle ?: "" } else params?.title
                        ?: "", params?.content ?: "", url)
            }
        } else {
            if (imagePath.isNotEmpty()) {
                ShareHelper.getInstance(ctx).goWeChat(imagePath)
                type = "poster_amount"
            } else {
                ShareHelper.getInstance(ctx).goWeChat(params?.title ?: "", params?.content ?: "", url)
            }
        }
        hideLoading()
        // Recording and dismissal happen here for both WeChat scenes, so callers must not repeat
        // them.
        ShareHelper.getInstance(ctx).save(type, params)
        binding.root.postDelayed({ dismiss() }, 100)
    }

    // 在链接中追加分享渠道参数 shareBy
    private fun addShareBy(link: String = "", shareWay: Int): String {
        return when {
            // replace inserts the parameter before every "#/" in the link, not only the first.
            link.contains("#/") -> link.replace("#/", "&shareBy=$shareWay#/")
            link.contains("dzg") -> "$link&shareBy=$shareWay"
            else -> link
        }
    }
}
