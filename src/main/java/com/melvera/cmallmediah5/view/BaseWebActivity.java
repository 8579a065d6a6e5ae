package com.melvera.cmallmediah5.view;

import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import androidx.appcompat.app.AppCompatActivity;

import com.melvera.cmallmediartccommon.widget.ProgressWebView;

/**
 * Base of the SDK's web screens: once the subclass has set its layout, webView holds its WebView
 * and the page's file inputs are routed to openFileChooser; the status bar can be coloured; the WebView is released with the
 * screen.
 */
public abstract class BaseWebActivity extends AppCompatActivity {

    /** The screen's WebView, taken from getWebView() as soon as the layout is set. */
    protected ProgressWebView webView;

    /** The screen's WebView (from its layout). */
    protected abstract ProgressWebView getWebView();

    /** The page asks for files of acceptType; answer through the callback that is not null. */
    protected abstract void openFileChooser(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback,
            String acceptType);

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        webView = getWebView();
        if (webView != null) {
            webView.setOnUploadFile(new ProgressWebView.OnWebViewUpLoadFileListener() {
                @Override
                public void onUploadFile(ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> filePathCallback,
                        String acceptType) {
                    openFileChooser(uploadFile, filePathCallback, acceptType == null || acceptType.isEmpty()
                            ? "*/*" : acceptType);
                }
            });
        }
    }

    protected void setStatusBarColor(int color) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

    /** Dark status bar icons for light backgrounds. */
    protected void setStatusBarFontIconDark(boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (dark) {
                getWindow().setStatusBarColor(Color.GRAY);
            }
            return;
        }
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    @Override
    protected void onDestroy() {
        if (webView != null && webView.getWebView() != null) {
            webView.getWebView().stopLoading();
            webView.getWebView().destroy();
        }
        super.onDestroy();
    }
}
