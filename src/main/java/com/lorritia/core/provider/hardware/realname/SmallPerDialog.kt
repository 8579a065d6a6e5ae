/*
 * Shows a bottom sheet of SmallPerItem rows that the user checks on and off, and returns the
 * checked names as one comma-joined string through callback when the sheet closes. The adapter is
 * given the items list passed in, so each tap changes the checked flag of an object the caller
 * also holds, and confirm reads those flags back from items.
 */
package com.lorritia.core.provider.hardware.realname

import android.content.Context
import com.lorritia.core.R
import com.lorritia.core.databinding.FragmentSmallperBinding
import com.lorritia.core.helper.InputHelper
import com.lorritia.core.provider.hardware.realname.ui.adapters.SmallPerAdapter
import com.obmemex.model.SmallPerItem
import com.obmemex.shared.helper.ext.getNavBarHeight
import com.obmemex.shared.helper.ext.padding
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.lxj.xpopup.core.BottomPopupView

@Suppress("MemberVisibilityCanBePrivate")
class SmallPerDialog @JvmOverloads constructor(
    context: Context,
    val items: MutableList<SmallPerItem> = arrayListOf(),
    private val callback: ((String) -> Unit)? = null
) : BottomPopupView(context) {

    private var _binding: FragmentSmallperBinding? = null
    private val binding: FragmentSmallperBinding get() = _binding!!

    override fun getImplLayoutId(): Int {
        return R.layout.fragment_smallper
    }

    override fun onCreate() {
        super.onCreate()
        _binding = FragmentSmallperBinding.bind(popupImplView)
        binding.run {
            // Bottom padding is the navigation bar height plus 10, so the buttons sit above the
            // navigation bar.
            rootView.padding(bottom = getNavBarHeight(context) + 10)
            val adapter = SmallPerAdapter()
            recyclerView.adapter = adapter
            adapter.setNewInstance(items)
            adapter.setOnItemClickListener { _, _, position ->
                val item = adapter.getItem(position)
                // The toggle mutates the item itself; confirm relies on this being the same object
                // held in items.
                item.checked = !item.checked
                adapter.notifyItemChanged(position)
            }
            confirmBtn.setThrottleClickListener {
                // Example: A checked, B unchecked, C checked builds "A,C,", and the trailing comma
                // is then cut to give "A,C".
                val checkedNames = StringBuilder()
                items.forEach {
                    if (it.checked) checkedNames.append(it.name).append(",")
                }
                var joinedNames = InputHelper.toString(checkedNames)
                if (joinedNames.endsWith(",")) joinedNames = joinedNames.substring(0, joinedNames.length - 1)
                // With nothing checked the callback receives an empty string; it runs only after
                // the sheet has dismissed.
                dismissWith {
                    callback?.invoke(joinedNames)
                }
            }
        }
    }

    override fun onDismiss() {
        // The binding is dropped on dismiss, so binding must not be read after this point.
        _binding = null
        super.onDismiss()
    }
}
