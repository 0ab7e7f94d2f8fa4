// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker: a marker kept by the
// stand-in GoogleMap, which draws it and reports taps on it.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private final OverlayOwner owner;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float zIndex;
    private float alpha;
    private float rotation;
    private Object tag;
    /**
     * Alpha, rotation and both anchors stay as the options set them, while Maps' Marker can change
     * them later through setAlpha, setRotation, setAnchor and setInfoWindowAnchor.
     */
    public final float anchorU, anchorV, infoWindowAnchorU, infoWindowAnchorV;

    public Marker(String id, MarkerOptions options, OverlayOwner owner) {
        if (options.position == null) throw new IllegalArgumentException("Position is required in MarkerOptions.");
        this.id = id;
        this.owner = owner;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
        zIndex = options.zIndex;
        alpha = options.alpha;
        rotation = options.rotation;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        infoWindowAnchorU = options.infoWindowAnchorU;
        infoWindowAnchorV = options.infoWindowAnchorV;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        this.position = position;
        owner.overlayChanged(this);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        owner.overlayChanged(this);
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        owner.overlayChanged(this);
    }

    public BitmapDescriptor getIconDescriptor() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        owner.overlayChanged(this);
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        owner.overlayChanged(this);
    }

    public float getAlpha() {
        return alpha;
    }

    public float getRotation() {
        return rotation;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        owner.showInfoWindow(this);
    }

    public void remove() {
        owner.overlayRemoved(this);
    }
}
