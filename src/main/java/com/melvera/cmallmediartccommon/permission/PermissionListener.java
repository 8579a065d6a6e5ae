package com.melvera.cmallmediartccommon.permission;

import java.util.List;

/**
 * Result of a PermissionUtil request.
 */
public abstract class PermissionListener {

    public abstract void onSucceed(int requestCode, List<String> grantPermissions);

    public abstract void onFailed(int requestCode, List<String> deniedPermissions);
}
