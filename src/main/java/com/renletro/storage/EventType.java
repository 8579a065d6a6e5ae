package com.renletro.storage;

import android.os.Environment;

/**
 * Card kinds reported by the detector and the folders the device service writes to.
 */
public class EventType {

    /** Contact IC card. */
    public static final int ICC = 1;
    /** Contactless card. */
    public static final int PICC = 2;
    /** Magnetic stripe card. */
    public static final int MAG = 4;

    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/renletro/";
    public static final String IMAGE_PATH = ROOT_PATH + "image/";
    public static final String FONT_PATH = ROOT_PATH + "fonts/";
}
