/*
 * Shows a full-screen page with light status and navigation icons, reads an optional VideoItem
 * from the intent extra "extra" and opens talentFragment in the nav host. When the item is present
 * it is passed under the same key; otherwise the fragment opens without arguments. handleBackPress
 * always returns true.
 */
package com.elnevel.sell.ui.modules.talent

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.elnevel.sell.R
import com.gyf.immersionbar.ImmersionBar
import com.obmemex.model.VideoItem
import com.obmemex.shared.helper.ext.navigateTo
import com.obmemex.shared.ui.SharedActivity
import timber.log.Timber

class TalentActivity : SharedActivity(R.layout.activity_talent) {

    private lateinit var navController: NavController
    private lateinit var navHostFragment: NavHostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(false)
            navigationBarDarkIcon(false)
            fullScreen(true)
        }.init()
        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        navController = navHostFragment.navController

        // API 33 and later use the typed lookup; older versions read an untyped Parcelable, and
        // the safe cast turns any other type into null.
        val videoItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("extra", VideoItem::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("extra") as? VideoItem
        }
        Timber.d("VideoItem:" + videoItem)

        if (videoItem == null) {
            navController.navigateTo(R.id.talentFragment)
        } else {
            navController.navigateTo(R.id.talentFragment, bundleOf("extra" to videoItem))
        }
    }

    override fun handleBackPress(): Boolean {
        return true
    }
}
