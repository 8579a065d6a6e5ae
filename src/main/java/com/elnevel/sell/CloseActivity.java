package com.elnevel.sell;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started in a cleared task (NEW_TASK | CLEAR_TASK) to leave the app: by then every other screen
 * of the task is gone, and this one finishes at once, so the app closes without a transition.
 */
public class CloseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        overridePendingTransition(0, 0);
    }
}
