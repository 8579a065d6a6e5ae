package com.obmemex.shared.helper

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2 adapter over a list of fragments, each with an optional tab title.
 */
open class SharedViewPage2Adapter(
  fragmentManager: FragmentManager,
  lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {
  private val fragments = mutableListOf<Fragment>()
  private val titles = mutableListOf<CharSequence>()

  @JvmOverloads
  fun add(fragment: Fragment, title: CharSequence = "") {
    fragments.add(fragment)
    titles.add(title)
    notifyItemInserted(fragments.size - 1)
  }

  @Suppress("NotifyDataSetChanged")
  fun clear() {
    fragments.clear()
    titles.clear()
    notifyDataSetChanged()
  }

  fun getItem(position: Int): Fragment = fragments[position]

  fun getItemTitle(position: Int): CharSequence = titles.getOrElse(position) { "" }

  fun getItems(): List<Fragment> = fragments

  override fun createFragment(position: Int): Fragment = fragments[position]

  override fun getItemCount(): Int = fragments.size

  // Ids follow the fragment instances, so a cleared and refilled list gets fresh pages.
  override fun getItemId(position: Int): Long = System.identityHashCode(fragments[position]).toLong()

  override fun containsItem(itemId: Long): Boolean =
    fragments.any { System.identityHashCode(it).toLong() == itemId }
}
