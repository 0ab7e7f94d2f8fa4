// Stand-in for the CanHub Android-Image-Cropper 3.x view com.canhub.cropper.CropImageView (the 3.x
// line is not served): shows an image with a crop window that can be moved and resized (keeping
// the aspect ratio when it is fixed) and reports the window in image pixels.
package com.canhub.cropper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    public enum CropShape {
        RECTANGLE, OVAL
    }

    public enum RequestSizeOptions {
        NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix imageToView = new Matrix();
    private Bitmap bitmap;
    private CropShape shape = CropShape.RECTANGLE;
    private int aspectX = 1, aspectY = 1;
    private boolean fixAspect;
    /** The crop window in image pixels. */
    private final RectF window = new RectF();
    private float lastX, lastY;
    private boolean resizing;

    public CropImageView(Context context) {
        super(context);
    }

    void setup(Bitmap bitmap, CropShape shape, boolean fixAspect, int aspectX, int aspectY, Rect initial) {
        this.bitmap = bitmap;
        this.shape = shape;
        this.fixAspect = fixAspect;
        this.aspectX = Math.max(1, aspectX);
        this.aspectY = Math.max(1, aspectY);
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        if (initial != null && initial.width() > 0 && initial.height() > 0 && !fixAspect) {
            window.set(initial);
            window.intersect(0, 0, w, h);
        } else if (fixAspect) {
            float ww = Math.min(w, h * this.aspectX / this.aspectY) * 0.9f;
            float wh = ww * this.aspectY / this.aspectX;
            window.set((w - ww) / 2, (h - wh) / 2, (w + ww) / 2, (h + wh) / 2);
        } else {
            // Insets the window 5% per side; the library's default padding ratio is 10% per side.
            window.set(w * 0.05f, h * 0.05f, w * 0.95f, h * 0.95f);
        }
        invalidate();
    }

    /** The crop window in image pixels. */
    Rect getCropRect() {
        Rect r = new Rect();
        window.round(r);
        r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        imageToView.setScale(scale, scale);
        imageToView.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        canvas.drawBitmap(bitmap, imageToView, null);
        RectF w = new RectF();
        imageToView.mapRect(w, window);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (shape == CropShape.OVAL) outside.addOval(w, Path.Direction.CW);
        else outside.addRect(w, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(119, 0, 0, 0));
        canvas.drawPath(outside, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        if (shape == CropShape.OVAL) canvas.drawOval(w, paint);
        else canvas.drawRect(w, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (bitmap == null) return false;
        Matrix viewToImage = new Matrix();
        imageToView.invert(viewToImage);
        float[] p = {e.getX(), e.getY()};
        viewToImage.mapPoints(p);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float grab = 24 * getResources().getDisplayMetrics().density / Math.max(1e-3f, imageToView.mapRadius(1f));
                // Resizing starts only within 24 dp of the bottom-right corner, and any other
                // touch moves the window; the library lets every corner and edge handle be
                // dragged.
                resizing = Math.hypot(p[0] - window.right, p[1] - window.bottom) < grab;
                lastX = p[0];
                lastY = p[1];
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = p[0] - lastX, dy = p[1] - lastY;
                if (resizing) resizeBy(dx, dy);
                else moveBy(dx, dy);
                lastX = p[0];
                lastY = p[1];
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void moveBy(float dx, float dy) {
        dx = Math.max(-window.left, Math.min(bitmap.getWidth() - window.right, dx));
        dy = Math.max(-window.top, Math.min(bitmap.getHeight() - window.bottom, dy));
        window.offset(dx, dy);
    }

    private void resizeBy(float dx, float dy) {
        // The 40-pixel floor is fixed here and counted in image pixels; the library takes its
        // minimum window and result sizes from options.
        float min = 40;
        float right = Math.max(window.left + min, Math.min(bitmap.getWidth(), window.right + dx));
        float bottom = Math.max(window.top + min, Math.min(bitmap.getHeight(), window.bottom + dy));
        if (fixAspect) {
            float width = right - window.left;
            float height = width * aspectY / aspectX;
            if (window.top + height > bitmap.getHeight()) {
                height = bitmap.getHeight() - window.top;
                width = height * aspectX / aspectY;
            }
            right = window.left + width;
            bottom = window.top + height;
        }
        window.right = right;
        window.bottom = bottom;
    }
}
