/*
 * Dialog click listener that forwards every button press, whatever its which value, to the held
 * PermissionUtils through onDialogConfirmed.
 */
package collect.data.core.permission;

import android.content.DialogInterface;

import com.cytenix.collectdatalib.permission.PermissionUtils;

public class PermissionConfirmListener implements DialogInterface.OnClickListener {
    public final PermissionUtils utils;

    public PermissionConfirmListener(PermissionUtils utils) {
        this.utils = utils;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        utils.onDialogConfirmed();
    }
}
