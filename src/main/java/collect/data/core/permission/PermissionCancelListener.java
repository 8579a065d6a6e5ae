/*
 * Dismisses the dialog on click; the PermissionUtils passed to the constructor is ignored, so no
 * permission callback runs.
 */
package collect.data.core.permission;

import android.content.DialogInterface;

import com.cytenix.collectdatalib.permission.PermissionUtils;

public class PermissionCancelListener implements DialogInterface.OnClickListener {
    public PermissionCancelListener(PermissionUtils utils) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
