/*
 * Static shortcuts for changing screens. goLogin and goHome start their target with flags that
 * reuse an existing instance and clear the activities above it, then close the caller. The goWeb
 * overloads turn a relative path or a full URL into a "web_url" extra and open XWebActivity.
 * openCustomTabs hands a URL to the shared helper's Custom Tabs launcher.
 */
package com.elnevel.sell.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.elnevel.sell.ui.modules.login.LoginActivity;
import com.elnevel.sell.ui.modules.main.MainActivity;
import com.elnevel.sell.ui.modules.web.XWebActivity;
import com.lorritia.core.helper.InputHelper;
import com.obmemex.shared.helper.RestConstants;

import timber.log.Timber;

/**
 * 通用Activity启动封装
 */
public class ActivityHelper extends com.lorritia.core.helper.ActivityHelper {
    /**
     * SINGLE_TOP with CLEAR_TOP brings an existing LoginActivity forward and drops everything
     * above it; the caller then finishes after its exit transition so the animation can still run.
     */
    public static void goLogin(AppCompatActivity ctx) {
        Intent it = new Intent(ctx, LoginActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityCompat.startActivity(ctx, it, null);
        ctx.supportFinishAfterTransition();
    }

    public static void goHome(AppCompatActivity ctx) {
        Intent it = new Intent(ctx, MainActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityCompat.startActivity(ctx, it, null);
        // Unlike goLogin, the caller is finished at once without waiting for a shared-element
        // transition.
        ctx.finish();
    }

    /**
     * Web 帮助类
     * 使用XWebActivity打开网页
     */
    public static void goWeb(Activity ctx, String url) {
        goWeb(ctx, url, -1);
    }

    public static void goWeb(Activity ctx, String url, int requestCode) {
        // A null or empty URL opens nothing and returns silently.
        if (InputHelper.isEmpty(url)) {
            return;
        }

        try {
            Bundle bundle = new Bundle();

            // A relative path such as "/help" is appended to the REST host URL; a full web URL is
            // passed through unchanged.
            if (!InputHelper.isWebUrl(url)) {
                bundle.putString("web_url", RestConstants.getHostUrl() + url);
            } else {
                bundle.putString("web_url", url);
            }

            go(ctx, XWebActivity.class, bundle, requestCode);
        } catch (Exception e) {
            // Any failure while building or starting the intent is only logged, so callers never
            // see an exception.
            Timber.e(e);
        }
    }

    public static void goWeb(Activity ctx, String url, String moduleId) {
        if (InputHelper.isEmpty(url)) {
            return;
        }

        try {
            Bundle bundle = new Bundle();

            if (!InputHelper.isWebUrl(url)) {
                bundle.putString("web_url", RestConstants.getHostUrl() + url);
            } else {
                bundle.putString("web_url", url);
            }

            // "module_id" is the intent extra BaseTipsDialog2Activity reads to choose which
            // promotion tip to show.
            bundle.putString("module_id", moduleId);
            go(ctx, XWebActivity.class, bundle, -1);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * 使用Custom Tabs打开网页
     */
    public static void openCustomTabs(Activity ctx, String url) {
        // A null activity or an empty URL is ignored instead of being passed on.
        if (ctx == null || InputHelper.isEmpty(url)) {
            return;
        }

        com.obmemex.shared.helper.ActivityHelper.openCustomTabs(ctx, url);
    }
}
