package com.elnevel.sell.ui.modules.main

import android.view.MenuItem
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.elnevel.sell.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obmemex.shared.helper.ext.drawable
import com.obmemex.shared.helper.ext.size
import com.obmemex.shared.helper.ext.spannable

/**
 * Adds the fragment hidden and tagged with its class name, then returns the transaction
 * uncommitted. The caller must commit and show it.
 */
fun AppCompatActivity.addFragment(fragment: Fragment): FragmentTransaction {
    return supportFragmentManager
        .beginTransaction()
        .add(R.id.nav_host_fragment, fragment, fragment::class.java.name)
        .hide(fragment)
}

fun BottomNavigationView.addItem(
    @IdRes itemId: Int,
    title: CharSequence,
    @DrawableRes resId: Int,
    order: Int = 0
): MenuItem {
    // All items share group 0. The title is wrapped in a span sized 11.
    return menu.add(0, itemId, order, spannable {
        size(11, title)
    }).setIcon(drawable(context, resId))
}
