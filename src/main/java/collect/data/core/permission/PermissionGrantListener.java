package collect.data.core.permission;

import android.content.DialogInterface;

import com.cytenix.collectdatalib.permission.PermissionUtils;

/**
 * "去开启" in the missing-permission dialog: opens this app's settings page.
 */
public class PermissionGrantListener implements DialogInterface.OnClickListener {
    public final PermissionUtils utils;

    public PermissionGrantListener(PermissionUtils utils) {
        this.utils = utils;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        utils.openAppSettings();
    }
}
