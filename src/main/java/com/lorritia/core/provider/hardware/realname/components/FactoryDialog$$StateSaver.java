/*
 * Saves the dialog's four @State fields into a Bundle and reads them back, using each field's name
 * as its key. save wraps the incoming parent state through putParent before adding the fields.
 * restore assigns the fields and returns the parent state held in the same Bundle, so a key must
 * match in both methods for a value to survive.
 */
package com.lorritia.core.provider.hardware.realname.components;

import android.os.Bundle;
import android.os.Parcelable;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class FactoryDialog$$StateSaver<T extends FactoryDialog> extends Injector.View<T> {
   private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap();
   private static final InjectionHelper HELPER;

   static {
      HELPER = new InjectionHelper("com.lorritia.core.provider.hardware.realname.components.FactoryDialog$$StateSaver", BUNDLERS);
   }

   @Override
   public Parcelable restore(T target, Parcelable state) {
      // restore assumes the state is the Bundle that save produced; any other Parcelable fails
      // this cast.
      Bundle bundle = (Bundle)state;
      target.mSmallPerString = HELPER.getString(bundle, "mSmallPerString");
      target.mVerIdentificationNumber = HELPER.getString(bundle, "mVerIdentificationNumber");
      target.per1895a = HELPER.getBoolean(bundle, "per1895a");
      target.per1895c = HELPER.getBoolean(bundle, "per1895c");
      return HELPER.getParent(bundle);
   }

   @Override
   public Parcelable save(T target, Parcelable state) {
      Bundle bundle = HELPER.putParent(state);
      HELPER.putString(bundle, "mSmallPerString", target.mSmallPerString);
      HELPER.putString(bundle, "mVerIdentificationNumber", target.mVerIdentificationNumber);
      HELPER.putBoolean(bundle, "per1895a", target.per1895a);
      HELPER.putBoolean(bundle, "per1895c", target.per1895c);
      return bundle;
   }
}
