// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap. The real map is drawn by
// Google Play services, which these machines lack: this one keeps its markers, lines, shapes,
// camera and settings, draws them plainly on its view and calls the app's listeners when the
// camera moves or the view is tapped.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.OverlayOwner;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no circles, ground overlays or tile overlays, so clear empties only markers, polylines and
 * polygons. There are also fewer listeners than in Maps' GoogleMap, with no camera-move,
 * long-click or drag listeners.
 */
public final class GoogleMap implements OverlayOwner {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    final List<Polygon> polygons = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings(this::changed);
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), CameraUpdateFactory.MIN_ZOOM, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MapStyleOptions style;
    final int[] padding = new int[4];
    private int nextId;
    private boolean idlePending;
    private boolean loaded;
    Marker infoWindowMarker;
    InfoWindowAdapter infoWindowAdapter;
    OnMarkerClickListener markerClickListener;
    OnInfoWindowClickListener infoWindowClickListener;
    private OnInfoWindowCloseListener infoWindowCloseListener;
    OnMapClickListener mapClickListener;
    OnPolylineClickListener polylineClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private MapCanvas view;

    GoogleMap(Context context) {
        this.context = context;
    }

    void attach(MapCanvas view) {
        this.view = view;
        changed();
    }

    /** The view has its size: the map has loaded and the camera rests. */
    void laidOut() {
        // Loading here means the first layout with a size, not the finished render of map tiles
        // that Maps waits for before calling onMapLoaded.
        if (!loaded) {
            loaded = true;
            if (mapLoadedCallback != null) mapLoadedCallback.onMapLoaded();
            cameraMoved();
        }
    }

    private void changed() {
        if (view != null) view.refresh();
    }

    int width() {
        if (view != null && view.getWidth() > 0) return view.getWidth() - padding[0] - padding[2];
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return m.widthPixels - padding[0] - padding[2];
    }

    int height() {
        if (view != null && view.getHeight() > 0) return view.getHeight() - padding[1] - padding[3];
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return m.heightPixels - padding[1] - padding[3];
    }

    float density() {
        return context.getResources().getDisplayMetrics().density;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextId++, options, this);
        markers.add(marker);
        changed();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline("pl" + nextId++, options, this);
        polylines.add(polyline);
        changed();
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon("pg" + nextId++, options, this);
        polygons.add(polygon);
        changed();
        return polygon;
    }

    public void clear() {
        closeInfoWindow();
        markers.clear();
        polylines.clear();
        polygons.clear();
        changed();
    }

    @Override
    public void overlayChanged(Object overlay) {
        changed();
    }

    @Override
    public void overlayRemoved(Object overlay) {
        if (overlay == infoWindowMarker) closeInfoWindow();
        markers.remove(overlay);
        polylines.remove(overlay);
        polygons.remove(overlay);
        changed();
    }

    @Override
    public void showInfoWindow(Marker marker) {
        if (!markers.contains(marker)) return;
        infoWindowMarker = marker;
        changed();
    }

    void closeInfoWindow() {
        Marker closed = infoWindowMarker;
        if (closed == null) return;
        infoWindowMarker = null;
        changed();
        if (infoWindowCloseListener != null) infoWindowCloseListener.onInfoWindowClose(closed);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.move.apply(camera, width(), height(), density());
        changed();
        cameraMoved();
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once, unlike Maps, which animates the camera and calls onCameraIdle when the
        // animation ends.
        moveCamera(update);
    }

    /** Camera listeners hear of a move once the camera rests, after the current event. */
    void cameraMoved() {
        // Moves that come before the posted callback runs share one onCameraIdle call.
        if (idlePending) return;
        idlePending = true;
        handler.post(() -> {
            idlePending = false;
            if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
        });
    }

    void scrollBy(float dx, float dy) {
        android.graphics.Point center = new android.graphics.Point((int) (width() / 2f + dx), (int) (height() / 2f + dy));
        LatLng target = getProjection().fromScreenLocation(center);
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        changed();
    }

    public Projection getProjection() {
        return new Projection(camera, width(), height(), density());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        changed();
    }

    /** Returns false when the style is not a JSON array of style rules, as Maps does. */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style != null) {
            try {
                new JSONArray(style.getJson());
            } catch (JSONException e) {
                return false;
            }
        }
        this.style = style;
        changed();
        return true;
    }

    MapStyleOptions getMapStyle() {
        return style;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
        changed();
    }

    /** The newest location Android knows, while the my-location layer is on. */
    @Deprecated
    public Location getMyLocation() {
        // Picks the newest LocationManager fix by time, where Maps reports the location that its
        // my-location layer shows.
        if (!myLocationEnabled) return null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        changed();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
        changed();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        infoWindowCloseListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded && callback != null) handler.post(callback::onMapLoaded);
    }
}
