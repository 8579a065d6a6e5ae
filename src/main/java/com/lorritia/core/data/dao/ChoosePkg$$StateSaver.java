/*
 * Saves a ChoosePkg's fields into an Android Bundle and restores them, using the Evernote state
 * library's helper. save copies twelve fields under keys equal to their field names, and restore
 * reads the same keys back into the target. It reads and writes package-private fields directly,
 * so it must stay in the same package as ChoosePkg. selected is not among the twelve, so after
 * restore it keeps whatever value the target already had.
 */
package com.lorritia.core.data.dao;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class ChoosePkg$$StateSaver<T extends ChoosePkg> extends Injector.Object<T> {
    /**
     * No entries are added here; every field goes through the helper's built-in string and boolean
     * methods.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    /**
     * Built from this class's qualified name and the bundler map; the one static helper serves
     * both save and restore.
     */
    private static final InjectionHelper HELPER = new InjectionHelper("com.lorritia.core.data.dao.ChoosePkg$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle state) {
        HELPER.putString(state, "business_code", target.business_code);
        HELPER.putString(state, "id", target.id);
        HELPER.putString(state, "package_name", target.package_name);
        HELPER.putString(state, "pre_fee", target.pre_fee);
        // The two boolean fields use putBoolean; the other ten are strings.
        HELPER.putBoolean(state, "reducedFee", target.reducedFee);
        HELPER.putString(state, "reg_phone", target.reg_phone);
        HELPER.putString(state, "sim_fee", target.sim_fee);
        HELPER.putString(state, "sim_no", target.sim_no);
        HELPER.putBoolean(state, "small_per", target.small_per);
        HELPER.putString(state, "type_ai", target.type_ai);
        HELPER.putString(state, "type_pu", target.type_pu);
        HELPER.putString(state, "type_qing", target.type_qing);
    }

    @Override
    public void restore(T target, Bundle state) {
        // Each key must match the one used in save character for character, or the value written
        // there is not the one read back.
        target.business_code = HELPER.getString(state, "business_code");
        target.id = HELPER.getString(state, "id");
        target.package_name = HELPER.getString(state, "package_name");
        target.pre_fee = HELPER.getString(state, "pre_fee");
        target.reducedFee = HELPER.getBoolean(state, "reducedFee");
        target.reg_phone = HELPER.getString(state, "reg_phone");
        target.sim_fee = HELPER.getString(state, "sim_fee");
        target.sim_no = HELPER.getString(state, "sim_no");
        target.small_per = HELPER.getBoolean(state, "small_per");
        target.type_ai = HELPER.getString(state, "type_ai");
        target.type_pu = HELPER.getString(state, "type_pu");
        target.type_qing = HELPER.getString(state, "type_qing");
    }

}
