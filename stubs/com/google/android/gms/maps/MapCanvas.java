// Part of the Google Maps stand-in (com.google.android.gms.maps): the plain view a map shows.
// It draws the map's shapes, lines and markers over a flat background, shows the tapped marker's
// info window and turns taps and drags into the map's listeners and camera moves.
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("ViewConstructor")
final class MapCanvas extends FrameLayout {
    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ImageView myLocationButton;
    private View infoWindow;
    private Marker infoWindowShownFor;
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    MapCanvas(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The controls layer: compass, level picker, zoom, toolbar, then the my-location button.
        RelativeLayout controls = new RelativeLayout(context);
        // These four are empty hidden views, so no compass, level picker, zoom buttons or toolbar
        // ever appear here.
        for (int i = 0; i < 4; i++) {
            View placeholder = new View(context);
            placeholder.setVisibility(GONE);
            controls.addView(placeholder);
        }
        myLocationButton = new ImageView(context);
        myLocationButton.setTag("GoogleMapMyLocationButton");
        myLocationButton.setImageResource(android.R.drawable.ic_menu_mylocation);
        myLocationButton.setOnClickListener(v -> {
            android.location.Location l = map.getMyLocation();
            if (l != null) map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(l.getLatitude(), l.getLongitude())));
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        controls.addView(myLocationButton, lp);
        addView(controls, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refresh();
    }

    void refresh() {
        myLocationButton.setVisibility(map.isMyLocationEnabled() && map.getUiSettings().isMyLocationButtonEnabled() ? VISIBLE : GONE);
        updateInfoWindow();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getWidth() > 0 && getHeight() > 0) {
            positionInfoWindow();
            map.laidOut();
        }
    }

    private Point screen(LatLng p) {
        Point s = map.getProjection().toScreenLocation(p);
        s.offset(map.padding[0], map.padding[1]);
        return s;
    }

    private int background() {
        switch (map.getMapType()) {
            case GoogleMap.MAP_TYPE_SATELLITE:
            case GoogleMap.MAP_TYPE_HYBRID:
                return Color.rgb(62, 80, 52);
            case GoogleMap.MAP_TYPE_TERRAIN:
                return Color.rgb(226, 232, 214);
            case GoogleMap.MAP_TYPE_NONE:
                return Color.WHITE;
            default:
                return map.getMapStyle() != null ? Color.rgb(236, 236, 236) : Color.rgb(232, 229, 222);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a flat colour per map type is painted, with no tiles, roads or labels as Google
        // Maps draws.
        canvas.drawColor(background());
        List<Object> overlays = new ArrayList<>();
        overlays.addAll(map.polygons);
        overlays.addAll(map.polylines);
        Collections.sort(overlays, (a, b) -> Float.compare(zIndex(a), zIndex(b)));
        for (Object o : overlays) {
            if (o instanceof Polygon) drawPolygon(canvas, (Polygon) o);
            else drawPolyline(canvas, (Polyline) o);
        }
        List<Marker> markers = new ArrayList<>(map.markers);
        Collections.sort(markers, (a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        for (Marker m : markers) drawMarker(canvas, m);
    }

    private static float zIndex(Object o) {
        return o instanceof Polygon ? ((Polygon) o).getZIndex() : ((Polyline) o).getZIndex();
    }

    private Path path(List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = screen(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        if (close) path.close();
        return path;
    }

    private void drawPolygon(Canvas canvas, Polygon polygon) {
        // Holes and stroke patterns are not drawn here, unlike Google Maps polygons.
        Path path = path(polygon.getPoints(), true);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(polygon.getFillColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(polygon.getStrokeWidth());
        paint.setColor(polygon.getStrokeColor());
        canvas.drawPath(path, paint);
    }

    private void drawPolyline(Canvas canvas, Polyline line) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(line.getWidth());
        paint.setColor(line.getColor());
        paint.setPathEffect(null);
        List<PatternItem> pattern = line.getPattern();
        if (pattern != null && !pattern.isEmpty()) {
            float[] intervals = new float[pattern.size() % 2 == 0 ? pattern.size() : pattern.size() * 2];
            for (int i = 0; i < intervals.length; i++) {
                PatternItem item = pattern.get(i % pattern.size());
                // A Dot, or any item that is neither a Dash nor a Gap, becomes a 1-pixel dash
                // here, where Google Maps draws a round dot as wide as the stroke.
                intervals[i] = Math.max(1f, item instanceof com.google.android.gms.maps.model.Dash
                        ? ((com.google.android.gms.maps.model.Dash) item).length
                        : item instanceof com.google.android.gms.maps.model.Gap ? ((com.google.android.gms.maps.model.Gap) item).length : 1f);
            }
            paint.setPathEffect(new DashPathEffect(intervals, 0));
        }
        canvas.drawPath(path(line.getPoints(), false), paint);
        paint.setPathEffect(null);
    }

    /** Where the marker's image is drawn, in view pixels. */
    private RectF markerRect(Marker m) {
        Bitmap icon = m.getIconDescriptor() == null ? null : iconOf(m);
        float w = icon != null ? icon.getWidth() : 24 * getResources().getDisplayMetrics().density;
        float h = icon != null ? icon.getHeight() : 36 * getResources().getDisplayMetrics().density;
        Point p = screen(m.getPosition());
        float left = p.x - w * m.anchorU, top = p.y - h * m.anchorV;
        return new RectF(left, top, left + w, top + h);
    }

    private Bitmap iconOf(Marker m) {
        return m.getIconDescriptor().toBitmap(getContext());
    }

    private void drawMarker(Canvas canvas, Marker m) {
        RectF r = markerRect(m);
        Bitmap icon = m.getIconDescriptor() == null ? null : iconOf(m);
        paint.setAlpha(255);
        if (icon != null) {
            Paint p = new Paint();
            p.setAlpha((int) (255 * m.getAlpha()));
            canvas.drawBitmap(icon, r.left, r.top, p);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(234, 67, 53));
            paint.setAlpha((int) (255 * m.getAlpha()));
            // The default marker is drawn as a red circle with a thin stem instead of Google Maps'
            // pin image.
            canvas.drawCircle(r.centerX(), r.top + r.width() / 2, r.width() / 2, paint);
            canvas.drawRect(r.centerX() - 2, r.top + r.width() / 2, r.centerX() + 2, r.bottom, paint);
            paint.setAlpha(255);
        }
    }

    private void updateInfoWindow() {
        Marker m = map.infoWindowMarker;
        if (m == infoWindowShownFor && (m == null || infoWindow != null)) {
            positionInfoWindow();
            return;
        }
        if (infoWindow != null) removeView(infoWindow);
        infoWindow = null;
        infoWindowShownFor = m;
        if (m == null) return;
        View v = null;
        if (map.infoWindowAdapter != null) {
            v = map.infoWindowAdapter.getInfoWindow(m);
            if (v == null) {
                View contents = map.infoWindowAdapter.getInfoContents(m);
                if (contents != null) v = frame(contents);
            }
        }
        if (v == null) {
            if (m.getTitle() == null) return;
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(getContext());
            title.setText(m.getTitle());
            box.addView(title);
            if (m.getSnippet() != null && !m.getSnippet().isEmpty()) {
                TextView snippet = new TextView(getContext());
                snippet.setText(m.getSnippet());
                box.addView(snippet);
            }
            v = frame(box);
        }
        if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
        infoWindow = v;
        addView(v, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        positionInfoWindow();
    }

    private View frame(View contents) {
        if (contents.getParent() != null) ((ViewGroup) contents.getParent()).removeView(contents);
        FrameLayout frame = new FrameLayout(getContext());
        frame.setBackgroundColor(Color.WHITE);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        frame.setPadding(pad, pad, pad, pad);
        frame.addView(contents);
        return frame;
    }

    private void positionInfoWindow() {
        if (infoWindow == null || infoWindowShownFor == null) return;
        RectF r = markerRect(infoWindowShownFor);
        float x = r.left + r.width() * infoWindowShownFor.infoWindowAnchorU;
        float y = r.top + r.height() * infoWindowShownFor.infoWindowAnchorV;
        infoWindow.setTranslationX(x - infoWindow.getMeasuredWidth() / 2f);
        infoWindow.setTranslationY(y - infoWindow.getMeasuredHeight());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only one-finger drags that pan are handled; pinch, double-tap zoom, rotate and tilt
        // gestures do nothing here, unlike Google Maps.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(e.getX() - downX, e.getY() - downY) > touchSlop) dragging = true;
                if (dragging && map.getUiSettings().isScrollGesturesEnabled()) {
                    map.scrollBy(lastX - e.getX(), lastY - e.getY());
                }
                lastX = e.getX();
                lastY = e.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (map.getUiSettings().isScrollGesturesEnabled()) map.cameraMoved();
                } else {
                    tap(e.getX(), e.getY());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Taps on the info window belong to the map (it reports them), not to the window's views.
        return infoWindow != null && e.getActionMasked() == MotionEvent.ACTION_DOWN && hit(infoWindow, e.getX(), e.getY());
    }

    private static boolean hit(View v, float x, float y) {
        float left = v.getLeft() + v.getTranslationX(), top = v.getTop() + v.getTranslationY();
        return x >= left && x < left + v.getWidth() && y >= top && y < top + v.getHeight();
    }

    private void tap(float x, float y) {
        if (infoWindow != null && infoWindowShownFor != null && hit(infoWindow, x, y)) {
            if (map.infoWindowClickListener != null) map.infoWindowClickListener.onInfoWindowClick(infoWindowShownFor);
            return;
        }
        List<Marker> markers = new ArrayList<>(map.markers);
        Collections.sort(markers, (a, b) -> Float.compare(b.getZIndex(), a.getZIndex()));
        for (Marker m : markers) {
            if (markerRect(m).contains(x, y)) {
                boolean consumed = map.markerClickListener != null && map.markerClickListener.onMarkerClick(m);
                if (!consumed && map.markers.contains(m)) {
                    // The default: centre on the marker and open its info window.
                    map.animateCamera(CameraUpdateFactory.newLatLng(m.getPosition()));
                    m.showInfoWindow();
                }
                return;
            }
        }
        // Taps are never matched against polygons, where Google Maps reports clicks on clickable
        // ones.
        map.closeInfoWindow();
        float tolerance = 12 * getResources().getDisplayMetrics().density;
        List<Polyline> lines = new ArrayList<>(map.polylines);
        Collections.sort(lines, (a, b) -> Float.compare(b.getZIndex(), a.getZIndex()));
        for (Polyline line : lines) {
            if (line.isClickable() && nearLine(line.getPoints(), x, y, tolerance + line.getWidth() / 2)) {
                if (map.polylineClickListener != null) map.polylineClickListener.onPolylineClick(line);
                return;
            }
        }
        if (map.mapClickListener != null) {
            Point p = new Point((int) x - map.padding[0], (int) y - map.padding[1]);
            map.mapClickListener.onMapClick(map.getProjection().fromScreenLocation(p));
        }
    }

    private boolean nearLine(List<LatLng> points, float x, float y, float tolerance) {
        for (int i = 1; i < points.size(); i++) {
            Point a = screen(points.get(i - 1)), b = screen(points.get(i));
            double dx = b.x - a.x, dy = b.y - a.y;
            double len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / len2));
            if (Math.hypot(a.x + t * dx - x, a.y + t * dy - y) <= tolerance) return true;
        }
        return false;
    }
}
