/*
 * Shows whether the current device model is adapted for tablet use, along with a searchable list
 * of configuration entries fetched for that model. Each load runs on every onStart and on
 * pull-to-refresh. It queries the server with the model string, keeps the full list in
 * tabletItems, hands it to TabletAdaptationAdapter and writes the adapted flag to shared
 * preferences. The search box never refetches; it only re-filters tabletItems into the adapter.
 */
package com.elnevel.sell.ui.modules.login

import android.os.Bundle
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elnevel.sell.R
import com.elnevel.sell.databinding.ActivityTabletAdaptationBinding
import com.lorritia.core.helper.AppHelper
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseSingle
import com.lorritia.core.provider.rest.kt.RestProvider
import com.google.gson.JsonObject
import com.hjq.toast.Toaster
import com.obmemex.model.TabletAdaptationItem
import com.obmemex.shared.helper.JsonHelper
import com.obmemex.shared.helper.ext.copyToClipboard
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.drawable
import com.obmemex.shared.helper.ext.getBoolean
import com.obmemex.shared.helper.ext.hide
import com.obmemex.shared.helper.ext.onTextChanged
import com.obmemex.shared.helper.ext.setDrawableStart
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.show
import com.obmemex.shared.helper.ext.toJsonString
import com.obmemex.shared.helper.prefs.SpHelper
import com.obmemex.shared.ui.SharedActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import timber.log.Timber

class TabletAdaptationActivity : SharedActivity(R.layout.activity_tablet_adaptation) {

    /**
     * The binding is looked up from the view with id container inside the layout passed to the
     * superclass constructor.
     */
    private val binding: ActivityTabletAdaptationBinding by viewBinding(ActivityTabletAdaptationBinding::bind, R.id.container)
    private val adapter = TabletAdaptationAdapter()
    /**
     * Holds the unfiltered result of the last successful load. The search filter always starts
     * from this list, and each load replaces it rather than appending to it.
     */
    private var tabletItems: MutableList<TabletAdaptationItem> = mutableListOf()

    override fun handleBackPress(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.topBar.setTitle("平板适配查询") { supportFinishAfterTransition() }
        binding.deviceText.setText(AppHelper.getModel())
        binding.swipeRefreshLayout.setOnRefreshListener {
            loader()
        }
        binding.recyclerView.adapter = adapter
        binding.deviceText.setThrottleClickListener {
            copyToClipboard(AppHelper.getModel())
            Toaster.show("已复制到剪切板")
        }
        // Matches a case-insensitive substring of the item name, so typing "pad" keeps an item
        // named "Pad X". Clearing the text restores the whole list.
        binding.searchView.inputView.onTextChanged({ s ->
            if (s.isNotEmpty()) {
                adapter.submitList(tabletItems.filter { it.name.contains(s, ignoreCase = true) })
            } else {
                adapter.submitList(tabletItems)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Reloading here refreshes the status every time the screen becomes visible again.
        loader()
    }

    private fun loader() {
        // The pull indicator is cleared as soon as a request starts, and the old status label
        // stays hidden until a result arrives.
        binding.swipeRefreshLayout.isRefreshing = false
        binding.statusText.hide()
        // Results are observed on the main thread because both callbacks touch views. AutoDispose
        // ends the subscription at the lifecycle event matching the one current at subscribe time,
        // so a load started in onStart is dropped at onStop.
        val call = RestProvider.getNormalApiService().getTabletAdaptationList(AppHelper.getModel())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
        call.subscribe(object : ResponseSingle<DzgResponse<JsonObject>>() {
            override fun successfully(t: DzgResponse<JsonObject>) {
                binding.swipeRefreshLayout.isRefreshing = false
                val body = t.body
                // The configList array is turned back into a JSON string and parsed again into
                // typed items.
                tabletItems = JsonHelper.toList<TabletAdaptationItem>(
                    body.getAsJsonArray("configList").toJsonString(),
                    TabletAdaptationItem::class.java
                ).toMutableList()
                adapter.submitList(tabletItems)
                val isConfig = body.getBoolean("isConfig")
                // The adapted flag is stored under TABLET_ADAPTATION, and read_tablet_adaptation
                // records that a result has been saved at least once.
                SpHelper.removeKey("TABLET_ADAPTATION")
                SpHelper.put("TABLET_ADAPTATION", isConfig)
                SpHelper.put("read_tablet_adaptation", true)
                Timber.d("adaptationList#write:$isConfig")
                // The label, background and start icon are switched together so the two states
                // stay visually paired.
                binding.statusText.text = if (isConfig) "已适配" else "未适配"
                binding.statusText.setBackgroundResource(if (isConfig) R.drawable.tablet_adaptation1_bg else R.drawable.tablet_adaptation2_bg)
                binding.statusText.setDrawableStart(drawable(if (isConfig) R.drawable.ic_tablet_1 else R.drawable.ic_tablet_2))
                binding.statusText.show()
            }

            override fun failed(e: Throwable) {
                binding.swipeRefreshLayout.isRefreshing = false
                dialog(e)
            }
        })
    }
}
