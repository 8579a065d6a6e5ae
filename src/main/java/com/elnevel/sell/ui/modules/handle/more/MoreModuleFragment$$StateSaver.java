/*
 * Saves and restores MoreModuleFragment's three string fields to and from a Bundle, storing each
 * under a key equal to its field name. The fields are read and written directly, so they must stay
 * non-private in MoreModuleFragment. BUNDLERS holds no entries, since every field goes through
 * putString and getString.
 */
package com.elnevel.sell.ui.modules.handle.more;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class MoreModuleFragment$$StateSaver<T extends MoreModuleFragment> extends Injector.Object<T> {

    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper(
            "com.elnevel.sell.ui.modules.handle.more.MoreModuleFragment$$StateSaver", BUNDLERS
    );

    @Override
    public void save(final T target, final Bundle bundle) {
        HELPER.putString(bundle, "mGroupId", target.mGroupId);
        HELPER.putString(bundle, "mGroupName", target.mGroupName);
        HELPER.putString(bundle, "mImgBaseUrl", target.mImgBaseUrl);
    }

    @Override
    public void restore(final T target, final Bundle savedState) {
        target.mGroupId = HELPER.getString(savedState, "mGroupId");
        target.mGroupName = HELPER.getString(savedState, "mGroupName");
        target.mImgBaseUrl = HELPER.getString(savedState, "mImgBaseUrl");
    }
}
