package com.renletro.storage;

import android.content.Intent;

/**
 * Result of a sale step, carried on an Intent.
 */
public class SaleResult extends BaseIntent {

    public SaleResult(Intent intent) {
        super(intent);
    }
}
