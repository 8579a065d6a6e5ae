/*
 * Saves CrossRegionFragment's four string fields (link URL, module ID, name and group name) into a
 * Bundle, and restores them from it, through the Evernote state library's InjectionHelper. Each
 * field uses a key equal to its field name. save and restore use the same keys, so a field added
 * to one must also be added to the other, with the same key.
 */
package com.elnevel.sell.ui.modules.simcard.merge.transfer;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class CrossRegionFragment$$StateSaver<T extends CrossRegionFragment> extends Injector.Object<T> {
   private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap();
   private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.merge.transfer.CrossRegionFragment$$StateSaver", BUNDLERS);

   @Override
   public void save(T target, Bundle state) {
      InjectionHelper helper = HELPER;
      helper.putString(state, "mLinkUrl", target.mLinkUrl);
      helper.putString(state, "mModuleGroupName", target.mModuleGroupName);
      helper.putString(state, "mModuleId", target.mModuleId);
      helper.putString(state, "mModuleName", target.mModuleName);
   }

   @Override
   public void restore(T target, Bundle state) {
      InjectionHelper helper = HELPER;
      target.mLinkUrl = helper.getString(state, "mLinkUrl");
      target.mModuleGroupName = helper.getString(state, "mModuleGroupName");
      target.mModuleId = helper.getString(state, "mModuleId");
      target.mModuleName = helper.getString(state, "mModuleName");
   }
}
