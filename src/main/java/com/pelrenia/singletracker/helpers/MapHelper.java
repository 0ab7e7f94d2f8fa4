/*
 * Draws trails on a GoogleMap and builds coloured pin icons for them. drawStoryRide adds polylines
 * and grows a shared bounds builder, and finishedStory then moves the camera to fit every point
 * added so far, so the two are called in that order on an instance built with a map. drawTrack
 * adds a start marker and the decoded trail line. The icon builders tint a pin drawable, overlay a
 * blob and centre the first letter of a name on it. Colour strings fall back to red when empty or
 * unparsable. The context-only constructor leaves the map and the bounds builder null.
 */
package com.pelrenia.singletracker.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.data.models.StartPointModel;
import com.pelrenia.singletracker.data.models.TrailModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class MapHelper {

    /**
     * Fallback when a colour string is empty, null or cannot be parsed.
     */
    private static final int DEFAULT_TRACK_COLOR = Color.RED;

    /**
     * Null when built with the context-only constructor. Every drawing method dereferences it.
     */
    GoogleMap googleMap;
    HashMap<String, Polyline> polylines;
    /**
     * Collects every point passed to drawStoryRide. LatLngBounds.Builder.build throws
     * IllegalStateException if no point was included, so finishedStory needs at least one drawn
     * point.
     */
    private LatLngBounds.Builder builder;
    private Context context;

    public MapHelper(GoogleMap p_googleMap, Context context) {
        this.googleMap = p_googleMap;
        this.context = context;
        polylines = new HashMap<>();
        builder = new LatLngBounds.Builder();
    }

    /**
     * Parses the trail's colour string with Color.parseColor, which accepts forms such as
     * "#RRGGBB" or a colour name. Null or empty (via TextUtils.isEmpty) gives red, and so does an
     * unknown value, whose exception is caught and logged.
     */
    public static int getTrackColor(TrailModel track) {
        int trackColor;
        if (!TextUtils.isEmpty(track.getColor())) {
            try {
                trackColor = Color.parseColor(track.getColor());
            } catch (Exception e) {
                Timber.d(e, "Exception in getTrackColor()");
                trackColor = DEFAULT_TRACK_COLOR;
            }
        } else {
            trackColor = DEFAULT_TRACK_COLOR;
        }
        return trackColor;
    }

    /**
     * Same rule as the TrailModel overload, applied to a raw colour string.
     */
    public static int getTrackColor(String rgbValue) {
        int trackColor;
        if (!TextUtils.isEmpty(rgbValue)) {
            try {
                trackColor = Color.parseColor(rgbValue);
            } catch (Exception e) {
                Timber.d(e, "Exception in getTrackColor()");
                trackColor = DEFAULT_TRACK_COLOR;
            }
        } else {
            trackColor = DEFAULT_TRACK_COLOR;
        }
        return trackColor;
    }

    /**
     * Creates a helper without a map, for building marker icons only.
     */
    public MapHelper(Context context) {
        this.context = context;
    }

    /**
     * Loads the icon as a square bitmap whose side comes from the map_icon_size dimension.
     * Single.from waits on Glide's future on the io scheduler until the bitmap is ready. Any load
     * failure becomes a null bitmap instead of an error, so subscribers must handle null in
     * onSuccess.
     */
    public static Single<Bitmap> getPoiMapBitmap(final String iconUrl, final Context context) {
        final int mapIconSize = context.getResources().getDimensionPixelSize(R.dimen.map_icon_size);
        return Single.from(
                Glide.with(context)
                        .asBitmap()
                        .load(iconUrl)
                        .fitCenter()
                        .into(mapIconSize, mapIconSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Bitmap>() {
                    @Override public Bitmap call(Throwable throwable) {
                        return null;
                    }
                });
    }

    /**
     * Adds one clickable polyline for a ride segment and includes each of its points in the shared
     * bounds, which finishedStory later reads.
     */
    public void drawStoryRide(List<LatLng> storyPositions, String key, int trackColor) {
        PolylineOptions options = new PolylineOptions()
                .addAll(storyPositions)
                .color(trackColor)
                .width(context.getResources().getDimension(R.dimen.polyline_route_width))
                .clickable(true);

        Polyline polyline = googleMap.addPolyline(options);

        for (LatLng latLng : storyPositions) {
            builder.include(latLng);
        }

        // A non-empty key tags the line and draws it above untagged lines (z 2 over 1). A null key
        // also takes this branch, because "".equals(null) is false.
        if (!"".equals(key)) {
            polyline.setTag(key);
            polyline.setZIndex(2f);
        } else {
            polyline.setZIndex(1f);
        }
    }

    public void finishedStory() {
        // Fits the camera to all collected points using the screen width and height in pixels and
        // 75 px of padding. Passing an explicit size lets this run before the map view has been
        // measured.
        if (context != null) {
            //Always display full route
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                    builder.build(),
                    context.getResources().getDisplayMetrics().widthPixels,
                    context.getResources().getDisplayMetrics().heightPixels,
                    75
            );

            googleMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * Walks the start points and acts on those whose icon is "start", ignoring case. Each one gets
     * a marker. If the trail has an encoded polyline, the first such point also gets the decoded
     * line, which is returned at once. Without an encoded polyline the loop goes on, so several
     * markers may be placed, and null is returned. A trail with no start points returns null and
     * draws nothing.
     */
    public Polyline drawTrack(TrailModel track) {
        if (track.getStartPoints() != null) {
            List<LatLng> coordList = new ArrayList<>();
            for (StartPointModel startPoint : track.getStartPoints().values()) {
                if (startPoint.getIcon().equalsIgnoreCase("start")) {
                    LatLng startPointLatLng = new LatLng(startPoint.getLatitude(), startPoint.getLongitude());
                    putTrackMarker(getTrackMarkerIcon(track), track.getName(), startPointLatLng);

                    if (track.getEncodedPolyline() != null) {

                        // PolyUtil.decode expands an encoded-polyline string into its list of
                        // coordinates.
                        coordList = PolyUtil.decode(track.getEncodedPolyline());

                        // Create polyline options
                        PolylineOptions options = new PolylineOptions()
                                .addAll(coordList)
                                .color(getTrackColor(track))
                                .clickable(true)
                                .width(context.getResources().getDimension(R.dimen.polyline_width));

                        Polyline polyline = googleMap.addPolyline(options);
                        polyline.setTag(track.key);

                        return polyline;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds the pin bitmap. It tints the pin with the trail colour, draws the blob over it at the
     * pin's intrinsic size, and centres the trail name's first letter in the same colour. An empty
     * name makes substring throw StringIndexOutOfBoundsException.
     */
    public BitmapDescriptor getTrackMarkerIcon(TrailModel track) {
        int trackColor = getTrackColor(track);
        String iText = track.getName().substring(0, 1);

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_pin);
        Drawable pinBlob = ContextCompat.getDrawable(context, R.drawable.ic_pin_blob);

        if (drawable != null) {
            DrawableCompat.setTint(drawable, trackColor);
        }

        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        pinBlob.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        pinBlob.draw(canvas);

        Paint paint = new Paint();
        paint.setColor(trackColor);
        paint.setTextSize(Float.valueOf(context.getResources().getDimension(R.dimen.map_icon_text_size)));

        // The text is centred within a square as wide as the bitmap, on both axes. On a pin taller
        // than it is wide, the letter sits in the top square: a 96×120 bitmap centres it inside
        // the top 96×96 area.
        Rect bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getWidth());
        RectF
                rectF = new RectF(bounds);
        // rectF becomes the text box, with its width from measureText and its height from descent
        // minus the negative ascent. Its left and top then move by half the spare space. For
        // example, bounds 96 wide and text 20 wide give left = (96 - 20) / 2 = 38.
        rectF.right = paint.measureText(iText);
        rectF.bottom = paint.descent() - paint.ascent();
        rectF.left += (bounds.width() - rectF.right) / 2.0f;
        rectF.top += (bounds.height() - rectF.bottom) / 2.0f;

        // drawText expects a baseline, so subtracting the negative ascent moves from the top of
        // the box down to the baseline.
        canvas.drawText(iText, rectF.left, rectF.top - paint.ascent(), paint);

        return BitmapDescriptorFactory.fromBitmap(bitmap);

    }


    private void putTrackMarker(BitmapDescriptor icon, String name, LatLng pos) {
        MarkerOptions options = new MarkerOptions()
                .position(pos)
                .title(name)
                .icon(icon)
                .zIndex(1);
        googleMap.addMarker(options);
    }

    /**
     * Same drawing as the TrailModel overload, but with an explicit colour string and label. Only
     * the label's first character is drawn, and an empty label throws.
     */
    public BitmapDescriptor getTrackMarkerIcon(String rgbColor, String iText) {
        int trackColor = getTrackColor(rgbColor);
        String i = iText.substring(0, 1);

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_pin);
        Drawable pinBlob = ContextCompat.getDrawable(context, R.drawable.ic_pin_blob);

        if (drawable != null) {
            DrawableCompat.setTint(drawable, trackColor);
        }

        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        pinBlob.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        pinBlob.draw(canvas);

        Paint paint = new Paint();
        paint.setColor(trackColor);
        paint.setTextSize(Float.valueOf(context.getResources().getDimension(R.dimen.map_icon_text_size)));

        Rect bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getWidth());
        RectF
                rectF = new RectF(bounds);
        rectF.right = paint.measureText(i);
        rectF.bottom = paint.descent() - paint.ascent();
        rectF.left += (bounds.width() - rectF.right) / 2.0f;
        rectF.top += (bounds.height() - rectF.bottom) / 2.0f;

        canvas.drawText(i, rectF.left, rectF.top - paint.ascent(), paint);

        return BitmapDescriptorFactory.fromBitmap(bitmap);

    }

    /**
     * Same pin as getTrackMarkerIcon(String, String), returned as a BitmapDrawable built with the
     * context's resources so it scales for screen density.
     */
    public Drawable getTrackMarkerIconDrawable(String rgbColor, String iText) {
        int trackColor = getTrackColor(rgbColor);
        String i = iText.substring(0, 1);

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_pin);
        Drawable pinBlob = ContextCompat.getDrawable(context, R.drawable.ic_pin_blob);

        if (drawable != null) {
            DrawableCompat.setTint(drawable, trackColor);
        }

        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        pinBlob.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        pinBlob.draw(canvas);

        Paint paint = new Paint();
        paint.setColor(trackColor);
        paint.setTextSize(Float.valueOf(context.getResources().getDimension(R.dimen.map_icon_text_size)));

        Rect bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getWidth());
        RectF
                rectF = new RectF(bounds);
        rectF.right = paint.measureText(i);
        rectF.bottom = paint.descent() - paint.ascent();
        rectF.left += (bounds.width() - rectF.right) / 2.0f;
        rectF.top += (bounds.height() - rectF.bottom) / 2.0f;

        canvas.drawText(i, rectF.left, rectF.top - paint.ascent(), paint);

        return new BitmapDrawable(context.getResources(), bitmap);

    }

    public static int getHighLightedTrailAreaColor() {
        return Color.GREEN;
    }

    public static int getTrailAreaColor() {
        return Color.BLUE;
    }
}
