// Stand-in for the Toaster library (not served by any registry here): shows Android toasts (android.widget.Toast) on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.config.IToastStyle;

public final class Toaster {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static Application sApplication;
    private static IToastStyle<?> sStyle;
    private static Integer sGravity;
    private static int sXOffset;
    private static int sYOffset;
    private static Toast sToast;

    private Toaster() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void setStyle(IToastStyle<?> style) {
        sStyle = style;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(int id) {
        show(stringOf(id), Toast.LENGTH_SHORT);
    }

    public static void show(Object object) {
        show(object != null ? String.valueOf(object) : "null", Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void cancel() {
        runOnMain(() -> {
            if (sToast != null) {
                sToast.cancel();
                sToast = null;
            }
        });
    }

    private static CharSequence stringOf(int id) {
        Context context = sApplication;
        if (context == null) {
            return String.valueOf(id);
        }
        try {
            return context.getResources().getText(id);
        } catch (Exception e) {
            return String.valueOf(id);
        }
    }

    private static void show(CharSequence text, int duration) {
        // An empty text shows nothing, as in the library.
        if (TextUtils.isEmpty(text) || sApplication == null) {
            return;
        }
        runOnMain(() -> showOnMain(text, duration));
    }

    @SuppressWarnings("deprecation")
    private static void showOnMain(CharSequence text, int duration) {
        if (sToast != null) {
            sToast.cancel();
        }
        Toast toast;
        View styled = sStyle != null ? sStyle.createView(sApplication) : null;
        TextView message = null;
        if (styled instanceof TextView) {
            message = (TextView) styled;
        } else if (styled != null) {
            View found = styled.findViewById(android.R.id.message);
            if (found instanceof TextView) {
                message = (TextView) found;
            }
        }
        if (styled != null && message != null) {
            toast = new Toast(sApplication);
            message.setText(text);
            toast.setView(styled);
            toast.setDuration(duration);
            toast.setMargin(sStyle.getHorizontalMargin(), sStyle.getVerticalMargin());
            toast.setGravity(sStyle.getGravity(), sStyle.getXOffset(), sStyle.getYOffset());
        } else {
            toast = Toast.makeText(sApplication, text, duration);
        }
        if (sGravity != null) {
            toast.setGravity(sGravity, sXOffset, sYOffset);
        }
        sToast = toast;
        toast.show();
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
