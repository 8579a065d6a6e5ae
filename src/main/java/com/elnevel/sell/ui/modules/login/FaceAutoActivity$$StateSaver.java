/*
 * Copies the activity's @State fields into a Bundle and back again through the Evernote state
 * library. save writes each field under a key equal to its field name, and restore reads those
 * same keys back into the same fields. The two methods must therefore list the same keys with
 * matching types.
 */
package com.elnevel.sell.ui.modules.login;

import android.os.Bundle;

import com.lorritia.core.provider.location.LocationDao;
import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class FaceAutoActivity$$StateSaver<T extends FaceAutoActivity> extends Injector.Object<T> {
    /**
     * Empty shared bundler map handed to the helper. Nothing here adds custom bundlers, so every
     * field goes through the helper's built-in typed put and get calls.
     */
    private final static HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    /**
     * Built once from this class's name and the map above; every put and get below goes through
     * it.
     */
    private final static InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.login.FaceAutoActivity$$StateSaver", BUNDLERS);

    @Override
    public void save(T obj, Bundle state) {
        // Each key is the field name. A key renamed here must be renamed in restore too, or that
        // field silently comes back with the getter's default.
        HELPER.putBoolean(state, "autoLogin", obj.autoLogin);
        HELPER.putBoolean(state, "hasYdtLogin", obj.hasYdtLogin);
        HELPER.putBoolean(state, "hasZnzLogin", obj.hasZnzLogin);
        HELPER.putBoolean(state, "isRegister", obj.isRegister);
        HELPER.putParcelable(state, "mLocationDao", obj.mLocationDao);
        HELPER.putString(state, "mUniquePsuedoId", obj.mUniquePsuedoId);
        HELPER.putString(state, "mUserEmpCode", obj.mUserEmpCode);
        HELPER.putBoolean(state, "oneLogin", obj.oneLogin);
        HELPER.putString(state, "username", obj.username);
        HELPER.putString(state, "znzToken", obj.znzToken);
    }

    @Override
    public void restore(T obj, Bundle state) {
        obj.autoLogin = HELPER.getBoolean(state, "autoLogin");
        obj.hasYdtLogin = HELPER.getBoolean(state, "hasYdtLogin");
        obj.hasZnzLogin = HELPER.getBoolean(state, "hasZnzLogin");
        obj.isRegister = HELPER.getBoolean(state, "isRegister");
        // getParcelable returns an untyped value, so it is cast back to LocationDao.
        obj.mLocationDao = (LocationDao) HELPER.getParcelable(state, "mLocationDao");
        obj.mUniquePsuedoId = HELPER.getString(state, "mUniquePsuedoId");
        obj.mUserEmpCode = HELPER.getString(state, "mUserEmpCode");
        obj.oneLogin = HELPER.getBoolean(state, "oneLogin");
        obj.username = HELPER.getString(state, "username");
        obj.znzToken = HELPER.getString(state, "znzToken");
    }
}
