/*
 * Mosby base presenter for the call activity, with no added behavior.
 */
package com.melvera.cmallmediartccommon.voip;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

public class VoipActivityPresenter extends MvpBasePresenter<VoipActivityView> {

}
