/*
 * Saves and restores a set of VerifiedView fields through a Bundle so they survive recreation of
 * the view's state. save first wraps the parent state with putParent, then writes each field under
 * a key equal to its field name. restore reads the same keys back and returns the parent state
 * from getParent so the caller can hand it on. The keys and types in save and restore must stay
 * matched, so a field added to one method needs the same key and type in the other.
 */
package com.lorritia.core.provider.hardware.realname.components;

import android.os.Bundle;
import android.os.Parcelable;

import com.lorritia.core.provider.hardware.realname.VerifiedExtra;
import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class VerifiedView$$StateSaver<T extends VerifiedView> extends Injector.View<T> {
   /**
    * Passed to the helper as its bundler map; this class puts no entries into it.
    */
   private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
   /**
    * Built once in the static block and shared by every use of this class.
    */
   private static final InjectionHelper HELPER;

   static {
      InjectionHelper helper = new InjectionHelper("com.lorritia.core.provider.hardware.realname.components.VerifiedView$$StateSaver", BUNDLERS);
      HELPER = helper;
   }

   @Override
   public Parcelable restore(T target, Parcelable state) {
      // The state is cast to Bundle, so restore expects the object that save returned.
      Bundle bundle = (Bundle)state;
      InjectionHelper helper = HELPER;
      target.disabledSmallPer = helper.getBoolean(bundle, "disabledSmallPer");
      target.hasBeenExecutedRiskId = helper.getBoolean(bundle, "hasBeenExecutedRiskId");
      target.hasCertifiedClerk = helper.getBoolean(bundle, "hasCertifiedClerk");
      target.historyBle = helper.getBoolean(bundle, "historyBle");
      target.mDurationPropsBeginTime = helper.getLong(bundle, "mDurationPropsBeginTime");
      target.mHistoryBleMac = helper.getString(bundle, "mHistoryBleMac");
      target.mHistoryDeviceName = helper.getString(bundle, "mHistoryDeviceName");
      target.mRegPhone = helper.getString(bundle, "mRegPhone");
      target.mRiskIdMessage = helper.getString(bundle, "mRiskIdMessage");
      target.mSmallPerString = helper.getString(bundle, "mSmallPerString");
      // Read back through the Parcelable path and cast to VerifiedExtra, the type save wrote.
      target.mVerifiedExtra = (VerifiedExtra)helper.getParcelable(bundle, "mVerifiedExtra");
      target.noSmallPer = helper.getBoolean(bundle, "noSmallPer");
      target.only1895Per = helper.getBoolean(bundle, "only1895Per");
      target.per1895a = helper.getBoolean(bundle, "per1895a");
      target.per1895c = helper.getBoolean(bundle, "per1895c");
      target.useHistoryReaded = helper.getBoolean(bundle, "useHistoryReaded");
      target.useInputHandle = helper.getBoolean(bundle, "useInputHandle");
      target.useOnlyRead = helper.getBoolean(bundle, "useOnlyRead");
      target.useReplaceDevice = helper.getBoolean(bundle, "useReplaceDevice");
      // Returns the parent state that putParent stored, not the bundle itself.
      return helper.getParent(bundle);
   }

   @Override
   public Parcelable save(T target, Parcelable state) {
      InjectionHelper helper = HELPER;
      // putParent yields the bundle that carries the parent state; every field below is written
      // into that same bundle.
      Bundle bundle = helper.putParent(state);
      helper.putBoolean(bundle, "disabledSmallPer", target.disabledSmallPer);
      helper.putBoolean(bundle, "hasBeenExecutedRiskId", target.hasBeenExecutedRiskId);
      helper.putBoolean(bundle, "hasCertifiedClerk", target.hasCertifiedClerk);
      helper.putBoolean(bundle, "historyBle", target.historyBle);
      helper.putLong(bundle, "mDurationPropsBeginTime", target.mDurationPropsBeginTime);
      helper.putString(bundle, "mHistoryBleMac", target.mHistoryBleMac);
      helper.putString(bundle, "mHistoryDeviceName", target.mHistoryDeviceName);
      helper.putString(bundle, "mRegPhone", target.mRegPhone);
      helper.putString(bundle, "mRiskIdMessage", target.mRiskIdMessage);
      helper.putString(bundle, "mSmallPerString", target.mSmallPerString);
      helper.putParcelable(bundle, "mVerifiedExtra", target.mVerifiedExtra);
      helper.putBoolean(bundle, "noSmallPer", target.noSmallPer);
      helper.putBoolean(bundle, "only1895Per", target.only1895Per);
      helper.putBoolean(bundle, "per1895a", target.per1895a);
      helper.putBoolean(bundle, "per1895c", target.per1895c);
      helper.putBoolean(bundle, "useHistoryReaded", target.useHistoryReaded);
      helper.putBoolean(bundle, "useInputHandle", target.useInputHandle);
      helper.putBoolean(bundle, "useOnlyRead", target.useOnlyRead);
      helper.putBoolean(bundle, "useReplaceDevice", target.useReplaceDevice);
      return bundle;
   }
}
