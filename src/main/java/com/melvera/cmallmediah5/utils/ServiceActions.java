package com.melvera.cmallmediah5.utils;

/**
 * Requests the online-service page can make of the app.
 */
public final class ServiceActions {

    /** The agent answered the call. */
    public static final String ANSWER = "answer";
    /** Take a photo and upload it. */
    public static final String CAMERA = "camera";
    /** Pick a photo from the gallery and upload it. */
    public static final String PICK_PHOTO = "pickPhoto";
    /** Whether an answered call is reported to the page right away. */
    public static boolean AUTO_ANSWER = true;

    private ServiceActions() {
    }
}
