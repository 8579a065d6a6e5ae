// Stand-in for the XXPermissions library (not served by any registry here): result of a trip to the settings page.
package com.hjq.permissions;

public interface OnPermissionPageCallback {

    void onGranted();

    default void onDenied() {
    }
}
