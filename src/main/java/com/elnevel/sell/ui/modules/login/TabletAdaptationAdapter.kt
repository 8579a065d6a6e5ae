/*
 * A RecyclerView adapter that renders each TabletAdaptationItem as its name and detail text in an
 * inflated item binding.
 */
package com.elnevel.sell.ui.modules.login

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.elnevel.sell.databinding.ItemTabletAdaptationBinding
import com.obmemex.model.TabletAdaptationItem

class TabletAdaptationAdapter :
    BaseQuickAdapter<TabletAdaptationItem, TabletAdaptationAdapter.VH>() {
    /**
     * The holder inflates its own binding from the parent's context without attaching it, because
     * RecyclerView attaches item views itself.
     */
    class VH(
        parent: ViewGroup,
        val binding: ItemTabletAdaptationBinding =
            ItemTabletAdaptationBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): VH = VH(parent)

    /**
     * A null item leaves the holder's views untouched. The elvis to Unit only makes the expression
     * body return Unit.
     */
    override fun onBindViewHolder(holder: VH, position: Int, item: TabletAdaptationItem?) =
        item?.let {
            holder.binding.itemName.text = it.name
            holder.binding.itemDesc.text = it.detail
        } ?: Unit
}
