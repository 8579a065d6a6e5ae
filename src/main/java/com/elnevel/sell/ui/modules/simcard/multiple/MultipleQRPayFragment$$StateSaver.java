/*
 * Saves the MultiplePayment currently on screen into the fragment's Bundle under the key
 * mMultiplePayment, and casts it back on restore. This is the only field saved here; the fragment
 * stores its payment index itself in onSaveInstanceState.
 */
package com.elnevel.sell.ui.modules.simcard.multiple;

public class MultipleQRPayFragment$$StateSaver<T extends MultipleQRPayFragment> extends com.evernote.android.state.Injector.Object<T> {
  private static final java.util.HashMap<String, com.evernote.android.state.Bundler<?>> BUNDLERS = new java.util.HashMap<>();

  private static final com.evernote.android.state.InjectionHelper HELPER = new com.evernote.android.state.InjectionHelper("com.elnevel.sell.ui.modules.simcard.multiple.MultipleQRPayFragment$$StateSaver", BUNDLERS);

  @Override
  public void save(T target, android.os.Bundle state) {
    HELPER.putParcelable(state, "mMultiplePayment", target.mMultiplePayment);
  }

  @Override
  public void restore(T target, android.os.Bundle state) {
    target.mMultiplePayment = (com.elnevel.sell.ui.modules.simcard.multiple.MultiplePayment) HELPER.getParcelable(state, "mMultiplePayment");
  }
}
