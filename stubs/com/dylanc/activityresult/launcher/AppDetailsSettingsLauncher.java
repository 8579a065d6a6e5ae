// Stand-in for the ActivityResultLauncher library (JitPack only, not served here): opens this app's details settings page and reports when the user comes back.
package com.dylanc.activityresult.launcher;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.contract.ActivityResultContracts;

public class AppDetailsSettingsLauncher extends BaseActivityResultLauncher<Intent, ActivityResult> {

    private final String packageName;
    private Runnable onReturn;

    AppDetailsSettingsLauncher(ActivityResultCaller caller, String packageName) {
        super(caller, new ActivityResultContracts.StartActivityForResult());
        this.packageName = packageName;
    }

    void setOnReturn(Runnable onReturn) {
        this.onReturn = onReturn;
    }

    /** Opens the settings page; on return the request that needed it goes on. */
    public void launch() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        launch(intent, result -> {
            if (onReturn != null) {
                onReturn.run();
            }
        });
    }
}
