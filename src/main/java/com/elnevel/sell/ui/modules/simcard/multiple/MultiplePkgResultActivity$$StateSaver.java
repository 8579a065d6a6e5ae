/*
 * Writes the activity's TariffExtra and joined phone string into a Bundle and reads them back,
 * each under a key equal to its field name. Save and restore must use the same keys, and restore
 * casts the stored parcelable back to TariffExtra.
 */
package com.elnevel.sell.ui.modules.simcard.multiple;

public class MultiplePkgResultActivity$$StateSaver<T extends MultiplePkgResultActivity> extends com.evernote.android.state.Injector.Object<T> {
  private static final java.util.HashMap<String, com.evernote.android.state.Bundler<?>> BUNDLERS = new java.util.HashMap<>();

  private static final com.evernote.android.state.InjectionHelper HELPER = new com.evernote.android.state.InjectionHelper("com.elnevel.sell.ui.modules.simcard.multiple.MultiplePkgResultActivity$$StateSaver", BUNDLERS);

  @Override
  public void save(T target, android.os.Bundle state) {
    HELPER.putParcelable(state, "mPkgsExtra", target.mPkgsExtra);
    HELPER.putString(state, "mRegPhones", target.mRegPhones);
  }

  @Override
  public void restore(T target, android.os.Bundle state) {
    target.mPkgsExtra = (com.obmemex.model.TariffExtra) HELPER.getParcelable(state, "mPkgsExtra");
    target.mRegPhones = HELPER.getString(state, "mRegPhones");
  }
}
