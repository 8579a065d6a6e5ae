package com.lorritia.core.lifecycle

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.obmemex.shared.helper.SharedViewPage2Adapter

/**
 * ViewPager2 adapter over a list of fragments, tied to the host's lifecycle.
 */
open class PagerLifecycleAdapter(
  fragmentManager: FragmentManager,
  lifecycle: Lifecycle
) : SharedViewPage2Adapter(fragmentManager, lifecycle)
