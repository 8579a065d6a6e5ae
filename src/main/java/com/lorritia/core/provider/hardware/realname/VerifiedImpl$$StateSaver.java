/*
 * Copies VerifiedImpl's two @State string fields into a Bundle in save, and sets them back on the
 * target in restore. Each field is stored under a key equal to its field name. Both methods go
 * through the shared static HELPER, and no entries are added to its BUNDLERS map here.
 */
package com.lorritia.core.provider.hardware.realname;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class VerifiedImpl$$StateSaver<T extends VerifiedImpl> extends Injector.Object<T> {

    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.lorritia.core.provider.hardware.realname.VerifiedImpl$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle state) {
        com.lorritia.core.provider.hardware.realname.VerifiedImpl$$StateSaver.HELPER.putString(state, "mDzgBusinessCode", target.mDzgBusinessCode);
        com.lorritia.core.provider.hardware.realname.VerifiedImpl$$StateSaver.HELPER.putString(state, "mVerIdentificationNumber", target.mVerIdentificationNumber);
    }

    @Override
    public void restore(T target, Bundle state) {
        // restore must use the same keys that save wrote, so renaming a key on only one side loses
        // that value on restore.
        target.mDzgBusinessCode = com.lorritia.core.provider.hardware.realname.VerifiedImpl$$StateSaver.HELPER.getString(state, "mDzgBusinessCode");
        target.mVerIdentificationNumber = com.lorritia.core.provider.hardware.realname.VerifiedImpl$$StateSaver.HELPER.getString(state, "mVerIdentificationNumber");
    }
}
