/*
 * Shows a full-screen country picker: a country list is loaded from the query API into a
 * filterable adapter, and the chosen name is handed to callback once the popup has closed. Tapping
 * a row stores its name in mCountryName. Typing in the search field filters the list and clears
 * that choice. The confirm and cancel buttons both dismiss the popup before calling back, and the
 * list load waits until the view is bound.
 */
package com.lorritia.core.provider.hardware.realname

import android.content.Context
import com.lorritia.core.R
import com.lorritia.core.data.dao.CountryItem
import com.lorritia.core.databinding.ActivitySelectCountryBinding
import com.lorritia.core.helper.DzgConstant
import com.lorritia.core.provider.hardware.realname.ui.adapters.ChooseCountryAdapter
import com.lorritia.core.provider.hardware.realname.ui.adapters.DiffChooseCountryCallback
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.RestProvider
import com.lorritia.core.provider.rest.kt.ResponseObserver
import com.gyf.immersionbar.ImmersionBar
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.hideKeyboard
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.ext.loading
import com.obmemex.shared.helper.ext.onTextChanged
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.autoDispose
import com.lxj.xpopup.impl.FullScreenPopupView
import timber.log.Timber

/**
 * callback receives the chosen country name, or an empty string on cancel; it may be null, in
 * which case closing reports nothing.
 */
class SelectCountryDialog @JvmOverloads constructor(context: Context, private val callback: ((String) -> Unit)? = null) :
    FullScreenPopupView(context) {

    private var _binding: ActivitySelectCountryBinding? = null
    private val binding get() = _binding!!
    /**
     * Stays null until a row is tapped, so confirm does nothing before then; a search sets it to
     * an empty string, after which confirm reports an empty string just as cancel does.
     */
    private var mCountryName: String?= null

    override fun getImplLayoutId(): Int {
        return R.layout.activity_select_country
    }

    override fun onCreate() {
        super.onCreate()
        _binding = ActivitySelectCountryBinding.bind(popupImplView)
        binding.run {
            // Top padding equals the status bar height, so content starts below the status bar in
            // this full-screen popup.
            rootView.setPadding(0, ImmersionBar.getStatusBarHeight(context), 0, 0)
            val adapter = ChooseCountryAdapter()
            adapter.setDiffCallback(DiffChooseCountryCallback())
            recyclerView.adapter = adapter
            // The tapped row's name is stored even when this tap toggles the row off again, so
            // confirm still returns that name.
            adapter.setOnItemClickListener { _, _, position ->
                val item = adapter.getItem(position)
                adapter.resetSelected(position)
                item.isSelected = !item.isSelected
                // Passing ITEM_PAYLOAD as the payload gives the adapter a partial update for that
                // row instead of a full rebind.
                adapter.notifyItemChanged(position, DzgConstant.ITEM_PAYLOAD)
                this@SelectCountryDialog.mCountryName =  item.countryName
                Timber.e("mCountryName:" +mCountryName.toString())
            }
            searchEdit.onTextChanged({
                // The lambda runs after filtering finishes; row positions may have shifted, so the
                // selection is reset with -1, which matches no row, and the stored name is
                // cleared.
                adapter.filter.filter(it) {
                    adapter.resetSelected(-1)
                    this@SelectCountryDialog.mCountryName = ""
                }
            })
            confirmBtn.setThrottleClickListener {
                Timber.e("confirmBtn:" + mCountryName)
                mCountryName?.let {
                    activity.hideKeyboard()
                    // dismissWith runs the callback only after the popup has finished dismissing.
                    dismissWith {
                        callback?.invoke(it)
                    }
                }
            }
            cancelBtn.setThrottleClickListener {
                activity.hideKeyboard()
                dismissWith {
                    callback?.invoke("")
                }
            }
            // The first load is posted on the recycler view and runs 150 ms later, after onCreate
            // has returned.
            recyclerView.postDelayed({
                loadCountry(adapter)
            }, 150)
        }
    }

    private fun loadCountry(adapter: ChooseCountryAdapter) {
        activity.loading()
        RestProvider.queryApiService.getCountryList()
            .autoDispose(lifecycle)
            .subscribe(object : ResponseObserver<DzgResponse<List<CountryItem>>>() {
                override fun successfully(response: DzgResponse<List<CountryItem>>) {
                    hideLoading()
                    // The response list is copied into a mutable list before the adapter takes it.
                    val body = response.body.toMutableList()
                    adapter.setNewInstance(body)
                    // An empty result still replaces the adapter data with the empty list, then a
                    // dialog tells the user.
                    if(body.isEmpty()) activity.dialog("未查询到可用国家")
                }

                override fun failed(throwable: Throwable) {
                    hideLoading()
                    // On failure the adapter data is left unchanged and the error is shown in a
                    // dialog.
                    activity.dialog(throwable)
                }
            })
    }

}
