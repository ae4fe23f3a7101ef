package com.didi.common.map.model;

import android.content.Context;
import android.graphics.Bitmap;

/** Stand-in for the host map SDK's marker image factory (host renderer); not part of the plug-in. */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(Context context, int resId) {
        return new BitmapDescriptor(null, context, resId);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, null, 0);
    }
}
