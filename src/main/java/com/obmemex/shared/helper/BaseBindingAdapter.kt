/*
 * Gives each list row the view binding its subclass builds, so rows need no layout resource id;
 * the base adapter gets 0 for that id.
 */
package com.obmemex.shared.helper

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter

abstract class BaseBindingAdapter<T : Any, VB : ViewBinding>(
    data: MutableList<T> = mutableListOf()
) : BaseQuickAdapter<T, VBViewHolder<VB>>(0, data) {

    /**
     * viewType is ignored, so every row uses the one binding type from createViewBinding, and the
     * holder keeps both the binding and its root view.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VBViewHolder<VB> {
        // 获取 LayoutInflater 实例
        val inflater = LayoutInflater.from(parent.context)
        // 调用抽象方法创建 ViewBinding
        val binding = createViewBinding(inflater, parent)
        // 返回 ViewHolder
        return VBViewHolder(binding, binding.root)
    }

    /**
     * 由子类实现的 ViewBinding 创建逻辑
     */
    abstract fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup): VB

}
