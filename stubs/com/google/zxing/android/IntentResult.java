// Stand-in for a local copy of zxing's IntentResult (package com.google.zxing.android, not served by any registry here): wraps zxing-android-embedded's IntentResult.
package com.google.zxing.android;

public final class IntentResult {
    private final com.google.zxing.integration.android.IntentResult delegate;

    IntentResult(com.google.zxing.integration.android.IntentResult delegate) {
        this.delegate = delegate;
    }

    public String getContents() {
        return delegate.getContents();
    }

    @Override public String toString() {
        return delegate.toString();
    }
}
