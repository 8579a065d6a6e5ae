/*
 * Forwards calls by reflection to a host class that is looked up by name on every call. Each call
 * creates a new instance of that class and invokes the method named after the public wrapper. Most
 * wrappers pass a few fixed argument shapes: the callback's class name followed by the callback,
 * that pair with one string between them, or fixed signatures that start with an Activity. Any
 * failure to find the class, match the signature, construct it or run the method is reported to
 * the callback as one fixed JSON error string. When there is no callback, the failure is dropped.
 */
package com.cmcc.oauth.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 通过反射调用宿主中的 CmccPublicSdkBusiness，调用失败时通过回调返回错误信息
 */
public class CmccPublicSdkUtil {

    /**
     * Looked up again with Class.forName on each call; neither the Class nor the Method is cached.
     */
    private final String BUSINESSNAME = "com.leadeon.cmcc.core.util.CmccPublicSdkBusiness";

    CmccPublicSdkUtil() {
    }

    public static CmccPublicSdkUtil getInstance() {
        return SdkUtilHolder.INSTANCE.get();
    }

    private void invoke(String method, ResponseCallback callback, Class[] clazzs, Object[] objects) {
        try {
            Class<?> businessClass = Class.forName(BUSINESSNAME);
            // getDeclaredMethod needs the exact declared parameter types and only sees methods
            // declared on that class itself. The callback slot must therefore be declared as
            // Object in the host, not as a callback type.
            Method m = businessClass.getDeclaredMethod(method, clazzs);
            if (!m.isAccessible()) {
                m.setAccessible(true);
            }
            // newInstance needs an accessible no-argument constructor. An exception thrown inside
            // the target method arrives wrapped in InvocationTargetException and is caught below
            // like any other failure.
            m.invoke(businessClass.newInstance(), objects);
        } catch (Exception e) {
            if (callback != null) {
                callback.responseCallBack("{\"errorCode\":\"-1\",\"errorDes\":\"出现错误\"}");
            }
        }
    }

    private void invokeGetCatchInfo(Activity activity, ResponseCallback callback) {
        // Dereferences callback for its class name, so this relies on getCatchInfo having already
        // rejected a null callback.
        invoke("getCatchInfo", callback, new Class[]{String.class, Activity.class, Object.class},
                new Object[]{callback.getClass().getName(), activity, callback});
    }

    private void invokeRequestPermission(Activity activity, String permission, ResponseCallback callback) {
        // Dereferences callback as well; requestPermission filters out null before calling this.
        invoke("requestPermission", callback, new Class[]{Activity.class, String.class, String.class, Object.class},
                new Object[]{activity, permission, callback.getClass().getName(), callback});
    }

    private void invokeMethod(String method, ResponseCallback callback) {
        // The target is looked up as (String, Object): the callback's class name, then the
        // callback.
        invoke(method, callback, new Class[]{String.class, Object.class}, (callback != null) ? new Object[]{callback.getClass().getName(), callback} : null);
    }

    private void invokeMethodWithParam(String method, String param, ResponseCallback callback) {
        // With no callback, a different overload is looked up that takes only the string;
        // openNewPage depends on this one-argument form.
        invoke(method, callback, (callback == null) ? new Class[]{String.class} : new Class[]{String.class, String.class, Object.class},
                (callback == null) ? new Object[]{param} : new Object[]{callback.getClass().getName(), param, callback});
    }

    public void actionPlugin(String param, ResponseCallback callback) {
        invokeMethodWithParam("actionPlugin", param, callback);
    }

    public void checkSession(ResponseCallback callback) {
        invokeMethod("checkSession", callback);
    }

    public void checkUid(String uid, ResponseCallback callback) {
        invokeMethodWithParam("checkUid", uid, callback);
    }

    public void getCatchInfo(Activity activity, ResponseCallback callback) {
        if (callback != null) {
            invokeGetCatchInfo(activity, callback);
        }
    }

    public void getUIDwithStrCallback(ResponseCallback callback) {
        invokeMethod("getUIDwithStrCallback", callback);
    }

    public void getUserInfo(ResponseCallback callback) {
        invokeMethod("getUserInfo", callback);
    }

    public void loginStatus(ResponseCallback callback) {
        invokeMethod("loginStatus", callback);
    }

    public void openNewPage(String param) {
        // A null or empty parameter is ignored without any call to the host.
        if (!TextUtils.isEmpty(param))
            invokeMethodWithParam("openNewPage", param, null);
    }

    public void qrScan(ResponseCallback callback) {
        invokeMethod("qrScan", callback);
    }

    public void requestPermission(Activity activity, String permission, ResponseCallback callback) {
        // Missing input returns quietly: the callback is never told.
        if (activity == null || callback == null || TextUtils.isEmpty(permission)) {
            return;
        }
        invokeRequestPermission(activity, permission, callback);
    }

    public void sessionInvalid(ResponseCallback callback) {
        invokeMethod("sessionInvalid", callback);
    }

    public void shareMessage(Activity activity, String shareUrl, String title, String content, String imageUrl) {
        // No callback is passed, so any failure of this call cannot be observed by the caller.
        invoke("shareMessage", null, new Class[]{Activity.class, String.class, String.class, String.class, String.class},
                new Object[]{activity, shareUrl, title, content, imageUrl});
    }

    public void webtrendsStatistics(String param, ResponseCallback callback) {
        invokeMethodWithParam("webtrendsStatistics", param, callback);
    }
}
