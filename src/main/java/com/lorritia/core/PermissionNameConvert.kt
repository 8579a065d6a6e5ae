/*
 * Maps Android permission strings to user-facing labels and explanation texts taken from string
 * resources. Both functions walk the given list in order and overwrite one result variable on each
 * recognised permission. So the last recognised entry decides the output, and unrecognised entries
 * leave it as it was. They start from a fixed fallback message, which is returned unchanged when
 * the context is null, the list is empty or nothing matches. Neither keeps state between calls.
 */
package com.lorritia.core

import android.Manifest
import android.content.Context
import android.os.Build

object PermissionNameConvert {

    @JvmStatic
    fun getPermissionName(context: Context?, permissions: List<String> = emptyList()): String {
        // The fallback text survives to the return unless some entry reaches a branch that assigns
        // a resource string.
        var permissionName = "获取权限失败，请手动授予权限！"
        if (context == null) return permissionName
        if (permissions.isEmpty()) return permissionName
        // Every entry is checked instead of stopping at the first hit. For [CAMERA, RECORD_AUDIO],
        // the camera label is overwritten and the microphone label is returned.
        for (permission in permissions) {
            when (permission) {
                Manifest.permission.READ_CONTACTS -> {
                    permissionName = context.getString(R.string.permission_contacts)
                }
                Manifest.permission.RECORD_AUDIO -> {
                    permissionName = context.getString(R.string.permission_microphone)
                }
                Manifest.permission.REQUEST_INSTALL_PACKAGES -> {
                    permissionName = context.getString(R.string.permission_install_unknown_apps)
                }
                Manifest.permission.CAMERA -> {
                    permissionName = context.getString(R.string.permission_camera)
                }
                Manifest.permission.READ_EXTERNAL_STORAGE -> {
                    permissionName = context.getString(R.string.permission_storage_read)
                }
                // Fine and coarse location share one label, so asking for both gives the same
                // result as asking for either.
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION ->
                    permissionName = context.getString(R.string.permission_location)
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_SCAN -> {
                    // 附近的设备权限仅在 Android 12 及以上
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        permissionName = context.getString(R.string.permission_nearby_devices)
                    }
                }
                "android.permission.NOTIFICATION_SERVICE" -> {
                    permissionName = context.getString(R.string.permission_allow_notifications)
                }
                "com.android.permission.GET_INSTALLED_APPS" -> {
                    permissionName = context.getString(R.string.permission_get_installed_apps)
                }
                Manifest.permission.WRITE_SETTINGS -> {
                    permissionName = context.getString(R.string.permission_modify_system_settings)
                }
            }
        }
        return permissionName
    }

    /**
     * Walks the list the same way as getPermissionName over the same cases, but loads message
     * resources instead of labels. When a permission is added, both functions need a branch.
     */
    @JvmStatic
    fun getPermissionDescription(
        context: Context?,
        permissions: List<String> = emptyList()
    ): String {
        // This fallback is separate from the name lookup and is returned on a null context, an
        // empty list or no match.
        var description = "获取权限描述失败，请手动授予权限！"
        if (context == null) return description
        if (permissions.isEmpty()) return description
        for (permission in permissions) {
            when (permission) {
                Manifest.permission.READ_CONTACTS -> {
                    description = context.getString(R.string.permission_read_contacts_message)
                }
                Manifest.permission.RECORD_AUDIO -> {
                    description = context.getString(R.string.permission_microphone_message)
                }
                Manifest.permission.REQUEST_INSTALL_PACKAGES -> {
                    description = context.getString(R.string.permission_install_packages_message)
                }
                Manifest.permission.CAMERA -> {
                    description = context.getString(R.string.permission_camera_message)
                }
                Manifest.permission.READ_EXTERNAL_STORAGE -> {
                    description = context.getString(R.string.permission_storage_read_message)
                }
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION ->
                    description = context.getString(R.string.permission_location_message)
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_SCAN -> {
                    // 附近的设备权限仅在 Android 12 及以上
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        description =
                            context.getString(R.string.permission_nearby_devices_message)
                    }
                }
                "android.permission.NOTIFICATION_SERVICE" -> {
                    description = context.getString(R.string.permission_allow_notifications)
                }
                "com.android.permission.GET_INSTALLED_APPS" -> {
                    description = context.getString(R.string.permission_get_installed_apps)
                }
                Manifest.permission.WRITE_SETTINGS -> {
                    description = context.getString(R.string.permission_modify_system_settings)
                }
            }
        }
        return description
    }

}
