// Stand-in for the ActivityResultLauncher library (JitPack only, not served here): registers a contract with androidx.activity.result and delivers each result to the callback given at launch.
package com.dylanc.activityresult.launcher;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

public class BaseActivityResultLauncher<I, O> {

    private final ActivityResultLauncher<I> launcher;
    private ActivityResultCallback<O> callback;

    /** Must run before the caller is started (field initialiser or onCreate), as androidx requires. */
    public BaseActivityResultLauncher(ActivityResultCaller caller, ActivityResultContract<I, O> contract) {
        launcher = caller.registerForActivityResult(contract, result -> {
            ActivityResultCallback<O> current = callback;
            callback = null;
            if (current != null) {
                current.onActivityResult(result);
            }
        });
    }

    public void launch(I input, ActivityResultCallback<O> callback) {
        launch(input, null, callback);
    }

    public void launch(I input, ActivityOptionsCompat options, ActivityResultCallback<O> callback) {
        this.callback = callback;
        launcher.launch(input, options);
    }
}
