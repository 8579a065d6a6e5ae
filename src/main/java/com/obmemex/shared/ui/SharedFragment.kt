/*
 * Base fragment that saves and restores its fields through StateSaver, keeps the attached context
 * and activity, and offers a main-thread handler whose pending work is dropped when the view is
 * destroyed.
 */
package com.obmemex.shared.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.evernote.android.state.StateSaver

open class SharedFragment(contentLayoutId: Int) : Fragment(contentLayoutId) {

  val uiHandler = Handler(Looper.getMainLooper())

  override fun onSaveInstanceState(outState: Bundle) {
    StateSaver.saveInstanceState(this, outState)
    super.onSaveInstanceState(outState)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Both fields are set here, so reading mContext or mActivity before the fragment is attached
    // throws UninitializedPropertyAccessException.
    mContext = context
    mActivity = requireActivity() as AppCompatActivity
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // State is restored here, before super returns the layout given to the constructor.
    StateSaver.restoreInstanceState(this, savedInstanceState)
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  lateinit var mContext: Context
  lateinit var mActivity: AppCompatActivity

  override fun onDestroyView() {
    // Passing null removes every pending callback and message, so posted work cannot run against a
    // destroyed view.
    uiHandler.removeCallbacksAndMessages(null)
    super.onDestroyView()
  }
}
