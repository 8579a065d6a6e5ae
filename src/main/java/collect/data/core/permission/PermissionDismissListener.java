/*
 * Forwards the dialog's dismiss event to the held PermissionUtils through onDialogDismissed; it
 * fires on any dismissal, not only one started by a button.
 */
package collect.data.core.permission;

import android.content.DialogInterface;

import com.cytenix.collectdatalib.permission.PermissionUtils;

public class PermissionDismissListener implements DialogInterface.OnDismissListener {
    public final PermissionUtils utils;

    public PermissionDismissListener(PermissionUtils utils) {
        this.utils = utils;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        utils.onDialogDismissed();
    }
}
