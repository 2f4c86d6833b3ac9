/*
 * Stand-in for Google Maps' BitmapDescriptor (the Maps SDK is not served here): holds the marker
 * image; nothing is drawn.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
