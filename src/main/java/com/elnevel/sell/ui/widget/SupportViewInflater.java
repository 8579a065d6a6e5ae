package com.elnevel.sell.ui.widget;

import android.content.Context;
import android.support.v7.app.AppCompatViewInflater;
import android.util.AttributeSet;
import android.view.View;

import timber.log.Timber;

/**
 * View inflater of the support-library screens (theme {@code SupportScreens}). The appcompat decor
 * and dialog layouts (abc_screen_*, abc_alert_dialog_*, the list dialogs' select_dialog_material) and the snackbar's are shared with AndroidX
 * and the material library and name their widgets; the support library casts them to its own
 * classes, so they are built here as their support-library twins.
 */
public class SupportViewInflater extends AppCompatViewInflater {
    private static final String[][] TWINS = {
            {"androidx.appcompat.widget.", "android.support.v7.widget."},
            {"androidx.appcompat.view.menu.", "android.support.v7.view.menu."},
            {"androidx.appcompat.app.", "android.support.v7.app."},
            {"androidx.core.widget.", "android.support.v4.widget."},
            {"com.google.android.material.snackbar.", "android.support.design.widget."},
    };

    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        for (String[] twin : TWINS) {
            if (name.startsWith(twin[0]) && !inflatedByViewBinding()) {
                String support = twin[1] + name.substring(twin[0].length());
                try {
                    return context.getClassLoader().loadClass(support).asSubclass(View.class)
                            .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
                } catch (ReflectiveOperationException e) {
                    Timber.w(e, "no support-library twin for %s", name);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * The AndroidX widgets these screens hold (TopBar ...) inflate their own layouts through view
     * bindings, which read the views as the layout names them: those stay AndroidX.
     */
    private static boolean inflatedByViewBinding() {
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (frame.getClassName().contains(".databinding.") && frame.getMethodName().equals("inflate")) {
                return true;
            }
        }
        return false;
    }
}
