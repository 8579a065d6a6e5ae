/*
 * Declares an activity that adds nothing to BaseFrame2Activity.
 */
package com.elnevel.sell.ui.modules.simcard.multiple;

import com.elnevel.sell.ui.base.BaseFrame2Activity;

public class MultiplePhysicalActivity extends BaseFrame2Activity {
}
