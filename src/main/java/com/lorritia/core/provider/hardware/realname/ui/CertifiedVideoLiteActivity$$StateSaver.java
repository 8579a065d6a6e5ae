/*
 * Copies the five @State fields of CertifiedVideoLiteActivity into a Bundle and back, so the
 * recording and playback state survives activity recreation. Each field is stored under a key
 * equal to its field name, and save and restore must use the same key and the same type for it.
 * restore overwrites every one of the five fields with whatever the Bundle holds under those keys.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class CertifiedVideoLiteActivity$$StateSaver<T extends com.lorritia.core.provider.hardware.realname.ui.CertifiedVideoLiteActivity> extends Injector.Object<T>
{
    private static final HashMap<String, Bundler<?>> BUNDLERS =  new HashMap<>();
    /**
     * BUNDLERS is created empty and nothing in this class adds to it, because every field saved
     * here is a primitive or a String.
     */
    private static final InjectionHelper HELPER = new InjectionHelper("com.lorritia.core.provider.hardware.realname.ui.CertifiedVideoLiteActivity$$StateSaver", BUNDLERS);



    @Override
    public void save(T object, Bundle outState)
    {
        HELPER.putBoolean(outState, "forcedPlayEnded", object.forcedPlayEnded);

        HELPER.putString(outState, "mPaperlessFileName", object.mPaperlessFileName);

        HELPER.putLong(outState, "mVideoDuration", object.mVideoDuration);

        // mVideoDurationMillis is an int, so it is written with putInt and read back with getInt;
        // changing the field's type means changing both calls.
        HELPER.putInt(outState, "mVideoDurationMillis", object.mVideoDurationMillis);

        HELPER.putLong(outState, "mVideoMinDuration", object.mVideoMinDuration);
    }

    @Override
    public void restore(T object, Bundle savedInstanceState)
    {
        object.forcedPlayEnded = HELPER.getBoolean(savedInstanceState, "forcedPlayEnded");

        object.mPaperlessFileName = HELPER.getString(savedInstanceState, "mPaperlessFileName");

        object.mVideoDuration = HELPER.getLong(savedInstanceState, "mVideoDuration");

        object.mVideoDurationMillis = HELPER.getInt(savedInstanceState, "mVideoDurationMillis");

        // The restore order does not matter, since each field is read independently by its own
        // key.
        object.mVideoMinDuration = HELPER.getLong(savedInstanceState, "mVideoMinDuration");

    }
}
