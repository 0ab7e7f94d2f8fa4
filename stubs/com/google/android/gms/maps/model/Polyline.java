// Stand-in for Google Maps' com.google.android.gms.maps.model.Polyline: a line kept and drawn by
// the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final String id;
    private final OverlayOwner owner;
    private List<LatLng> points;
    private float width;
    private int color;
    private float zIndex;
    private boolean clickable;
    private List<PatternItem> pattern;
    private Object tag;

    public Polyline(String id, PolylineOptions options, OverlayOwner owner) {
        this.id = id;
        this.owner = owner;
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
        zIndex = options.zIndex;
        clickable = options.clickable;
        pattern = options.pattern;
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        owner.overlayChanged(this);
    }

    /**
     * Width, color, clickability and pattern are fixed here; the Maps Polyline can change them
     * through setWidth, setColor, setClickable and setPattern.
     */
    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        owner.overlayChanged(this);
    }

    public boolean isClickable() {
        return clickable;
    }

    public List<PatternItem> getPattern() {
        return pattern;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        owner.overlayRemoved(this);
    }
}
