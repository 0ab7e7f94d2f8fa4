// Part of the Google Maps stand-in (com.google.android.gms.maps): how markers, lines and shapes
// tell the map that owns them that they changed or were removed. Not a Maps API.
package com.google.android.gms.maps.model;

public interface OverlayOwner {
    void overlayChanged(Object overlay);

    void overlayRemoved(Object overlay);

    void showInfoWindow(Marker marker);
}
