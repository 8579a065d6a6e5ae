// Stand-in for the AMap 3D map SDK (not served by any registry here): makes marker icons from bitmaps / drawable resources with Android's BitmapFactory.
package com.amap.api.maps.model;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() { }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resId) {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return fromBitmap(BitmapFactory.decodeResource(app.getResources(), resId));
        } catch (Exception e) {
            return null;
        }
    }
}
