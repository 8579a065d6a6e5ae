/*
 * Declares an activity whose only override calls the base onCreate, so it behaves exactly like
 * BaseFrame2Activity.
 */
package com.elnevel.sell.ui.modules.simcard.multiple;

import android.os.Bundle;

import com.elnevel.sell.ui.base.BaseFrame2Activity;

public class MultipleSimActivity extends BaseFrame2Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
