/*
 * Shows a list of FollowedItem rows in a RecyclerView, loading each avatar as a circle through the
 * supplied Glide RequestManager. Selected rows get a grey name and visible selection markers. When
 * a new list is submitted, BaseDifferAdapter compares it with the old one using DiffCallback to
 * decide which rows to update.
 */
package com.elnevel.sell.ui.modules.talent.comment

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.chad.library.adapter4.BaseDifferAdapter
import com.elnevel.sell.R
import com.elnevel.sell.databinding.ItemFollowedBinding
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.loadCircle
import com.obmemex.shared.helper.ext.showOrHide

class FollowedAdapter(
    private val glide: RequestManager
) : BaseDifferAdapter<FollowedItem, FollowedAdapter.VH>(DiffCallback()) {

    /**
     * Read once when the adapter is built, then put in front of every headerImage to form the
     * avatar URL.
     */
    private val restPath = RestConstants.replaceModePath()

    override fun onBindViewHolder(holder: VH, position: Int, item: FollowedItem?) {
        // A null item counts as unselected, because each selected check compares with true.
        holder.itemBinding.run {
            userName.setTextColor(
                Color.parseColor(if (item?.selected == true) "#999999" else "#333333")
            )
            profileSelected.showOrHide(item?.selected == true)
            checkView.showOrHide(item?.selected == true)
            userName.text = item?.nickname
            userProfile.loadCircle(glide, restPath + item?.headerImage, R.drawable.ic_default_avatar)
        }
    }

    class VH(
        parent: ViewGroup,
        val itemBinding: ItemFollowedBinding = ItemFollowedBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(itemBinding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    private class DiffCallback : DiffUtil.ItemCallback<FollowedItem>() {
        /**
         * Rows with equal id are treated as the same entry, so a changed list can move or update
         * them instead of replacing them.
         */
        override fun areItemsTheSame(oldItem: FollowedItem, newItem: FollowedItem): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Only selected is compared, so a new nickname or avatar under the same id and selection
         * is not redrawn.
         */
        override fun areContentsTheSame(oldItem: FollowedItem, newItem: FollowedItem): Boolean {
            return oldItem.selected == newItem.selected
        }
    }
}
