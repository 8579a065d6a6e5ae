// Stand-in for a local copy of zxing's IntentIntegrator (package com.google.zxing.android, not served by any registry here): hands on to zxing-android-embedded's IntentIntegrator.
package com.google.zxing.android;

import android.app.Activity;
import android.content.Intent;

public class IntentIntegrator {
    private final com.google.zxing.integration.android.IntentIntegrator delegate;

    public IntentIntegrator(Activity activity) {
        delegate = new com.google.zxing.integration.android.IntentIntegrator(activity);
    }

    public IntentIntegrator setCaptureActivity(Class<?> captureActivity) {
        delegate.setCaptureActivity(captureActivity);
        return this;
    }

    public void initiateScan() {
        delegate.initiateScan();
    }

    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        com.google.zxing.integration.android.IntentResult r =
                com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        return r == null ? null : new IntentResult(r);
    }
}
