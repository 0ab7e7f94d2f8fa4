// Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Lacks Maps' zoomIn, zoomOut, zoomBy and scrollBy updates, and clamps zoom to a fixed 2 to 21
 * range, where Maps takes the limits from the map.
 */
public final class CameraUpdateFactory {
    static final float MAX_ZOOM = 21f;
    static final float MIN_ZOOM = 2f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((current, w, h, d) -> position);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((current, w, h, d) -> new CameraPosition(latLng, current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, w, h, d) -> new CameraPosition(latLng, clamp(zoom), current.tilt, current.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((current, w, h, d) -> new CameraPosition(current.target, clamp(zoom), current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, w, h, d) -> fit(bounds, w, h, padding, d));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((current, w, h, d) -> fit(bounds, width, height, padding, d));
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** The camera that shows the bounds as large as fits into width x height less the padding. */
    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding, float density) {
        if (width <= 0 || height <= 0) {
            throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0.");
        }
        double west = Projection.mercX(bounds.southwest.longitude);
        double east = Projection.mercX(bounds.northeast.longitude);
        if (east < west) east += 1;
        double north = Projection.mercY(bounds.northeast.latitude);
        double south = Projection.mercY(bounds.southwest.latitude);
        double spanX = Math.max(east - west, 1e-12), spanY = Math.max(south - north, 1e-12);
        double usableW = Math.max(1, width - 2 * padding), usableH = Math.max(1, height - 2 * padding);
        double zoomX = Math.log(usableW / (spanX * 256.0 * density)) / Math.log(2);
        double zoomY = Math.log(usableH / (spanY * 256.0 * density)) / Math.log(2);
        LatLng center = new LatLng(Projection.latOf((north + south) / 2), Projection.lngOf((west + east) / 2));
        return new CameraPosition(center, clamp((float) Math.min(zoomX, zoomY)), 0f, 0f);
    }
}
