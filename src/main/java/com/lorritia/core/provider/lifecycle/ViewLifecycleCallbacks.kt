/*
 * Wraps an existing Window.Callback and passes each method straight through to it. Subclasses can
 * then override a single method, such as touch dispatch, and call super to keep the activity's
 * normal handling. When the wrapped callback is null, methods returning Boolean give false and
 * those returning a View or ActionMode give null. Methods with no result simply drop the call.
 */
package com.lorritia.core.provider.lifecycle

import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent

/**
 * callback is the one installed on the window before wrapping, and it is held for the wrapper's
 * lifetime.
 */
open class ViewLifecycleCallbacks(private val callback: Window.Callback?) : Window.Callback {

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // With no delegate, false reports the key event as not consumed.
        return if(callback != null) callback.dispatchKeyEvent(event) else false
    }

    override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        return if(callback != null) callback.dispatchKeyShortcutEvent(event) else false
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // This is the method UserActivityCallback overrides; overrides should end with super so
        // the touch still reaches the delegate.
        return if(callback != null) callback.dispatchTouchEvent(event) else false
    }

    override fun dispatchTrackballEvent(event: MotionEvent): Boolean {
        return if(callback != null) callback.dispatchTrackballEvent(event) else false
    }

    override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean {
        return if(callback != null) callback.dispatchGenericMotionEvent(event) else false
    }

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent): Boolean {
        return if(callback != null) callback.dispatchPopulateAccessibilityEvent(event) else false
    }

    override fun onCreatePanelView(featureId: Int): View? {
        // Null here means no custom panel view is supplied.
        return if(callback != null) callback.onCreatePanelView(featureId) else null
    }

    override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
        return if(callback != null) callback.onCreatePanelMenu(featureId, menu) else false
    }

    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
        return if(callback != null) callback.onPreparePanel(featureId, view, menu) else false
    }

    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
        return if(callback != null) callback.onMenuOpened(featureId, menu) else false
    }

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        return if(callback != null) callback.onMenuItemSelected(featureId, item) else false
    }

    override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams) {
        // Callbacks like this one have no result, so a null delegate just means the notification
        // goes nowhere.
        callback?.onWindowAttributesChanged(attrs)
    }

    override fun onContentChanged() {
        callback?.onContentChanged()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        callback?.onWindowFocusChanged(hasFocus)
    }

    override fun onAttachedToWindow() {
        callback?.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        callback?.onDetachedFromWindow()
    }

    override fun onPanelClosed(featureId: Int, menu: Menu) {
        callback?.onPanelClosed(featureId, menu)
    }

    override fun onSearchRequested(): Boolean {
        return if(callback != null) callback.onSearchRequested() else false
    }

    override fun onSearchRequested(searchEvent: SearchEvent): Boolean {
        return if(callback != null) callback.onSearchRequested(searchEvent) else false
    }

    /**
     * The parameter named callback shadows the field, so this.callback is needed to reach the
     * delegate; the overload below does the same.
     */
    override fun onWindowStartingActionMode(callback: ActionMode.Callback): ActionMode? {
        return if(this.callback != null) this.callback.onWindowStartingActionMode(callback) else null
    }

    /**
     * The type argument is passed to the delegate unchanged.
     */
    override fun onWindowStartingActionMode(callback: ActionMode.Callback, type: Int): ActionMode? {
        return if(this.callback != null) this.callback.onWindowStartingActionMode(callback, type) else null
    }

    override fun onActionModeStarted(mode: ActionMode) {
        callback?.onActionModeStarted(mode)
    }

    override fun onActionModeFinished(mode: ActionMode) {
        callback?.onActionModeFinished(mode)
    }

}
