// Stand-in for Google Maps' com.google.android.gms.maps.model.Polygon: a filled shape kept and
// drawn by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    /**
     * Fields are final and there are no setters, unlike the Maps Polygon, which has setPoints,
     * setFillColor and setZIndex.
     */
    private final String id;
    private final OverlayOwner owner;
    private final List<LatLng> points;
    private final float strokeWidth;
    private final int strokeColor;
    private final int fillColor;
    private final float zIndex;

    public Polygon(String id, PolygonOptions options, OverlayOwner owner) {
        this.id = id;
        this.owner = owner;
        points = new ArrayList<>(options.points);
        strokeWidth = options.strokeWidth;
        strokeColor = options.strokeColor;
        fillColor = options.fillColor;
        zIndex = options.zIndex;
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void remove() {
        owner.overlayRemoved(this);
    }
}
