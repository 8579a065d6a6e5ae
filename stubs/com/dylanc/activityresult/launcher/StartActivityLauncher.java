// Stand-in for the ActivityResultLauncher library (JitPack only, not served here): starts an activity for a result through androidx.activity.result.
package com.dylanc.activityresult.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

public class StartActivityLauncher extends BaseActivityResultLauncher<Intent, ActivityResult> {

    private final ActivityResultCaller caller;

    public StartActivityLauncher(ActivityResultCaller caller) {
        super(caller, new ActivityResultContracts.StartActivityForResult());
        this.caller = caller;
    }

    public void launch(Class<? extends Activity> clazz, Bundle extras, ActivityResultCallback<ActivityResult> callback) {
        Intent intent = new Intent(context(), clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        launch(intent, callback);
    }

    private Context context() {
        if (caller instanceof Fragment) {
            return ((Fragment) caller).requireContext();
        }
        if (caller instanceof ComponentActivity) {
            return (ComponentActivity) caller;
        }
        throw new IllegalStateException("Unsupported caller: " + caller);
    }
}
