package com.renletro.storage;

import android.content.Intent;

/**
 * A result carried as extras on an Intent; subclasses add typed accessors.
 */
public abstract class BaseIntent {

    protected final Intent intent;

    public BaseIntent(Intent intent) {
        this.intent = intent == null ? new Intent() : intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
