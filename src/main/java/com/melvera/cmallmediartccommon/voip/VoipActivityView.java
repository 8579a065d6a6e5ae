/*
 * Marker view interface for the call activity, adding nothing to BaseView.
 */
package com.melvera.cmallmediartccommon.voip;

import com.melvera.cmallmediartcbase.base.BaseView;

public interface VoipActivityView extends BaseView {

}
