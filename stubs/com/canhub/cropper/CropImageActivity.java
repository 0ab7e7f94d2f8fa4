// Stand-in for the CanHub Android-Image-Cropper 3.x crop screen com.canhub.cropper.CropImageActivity
// (declare it in the manifest, as the library's own manifest does): picks an image when none was
// given, shows it with a crop window of the asked shape and aspect ratio, and on "OK" writes the
// cropped image, resized as asked, to a file in the cache and returns its Uri.
package com.canhub.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_SHAPE = "CROP_IMAGE_EXTRA_SHAPE";
    static final String EXTRA_FIX_ASPECT = "CROP_IMAGE_EXTRA_FIX_ASPECT";
    static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";
    static final String EXTRA_REQ_WIDTH = "CROP_IMAGE_EXTRA_REQ_WIDTH";
    static final String EXTRA_REQ_HEIGHT = "CROP_IMAGE_EXTRA_REQ_HEIGHT";
    static final String EXTRA_REQ_OPTIONS = "CROP_IMAGE_EXTRA_REQ_OPTIONS";
    static final String EXTRA_INITIAL_RECT = "CROP_IMAGE_EXTRA_INITIAL_RECT";
    public static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    public static final String EXTRA_RESULT_ERROR = "CROP_IMAGE_EXTRA_RESULT_ERROR";

    private CropImageView cropView;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(EXTRA_SOURCE);
        if (source == null) {
            // No image given: let the user pick one first.
            if (savedInstanceState == null) {
                // Starts only the content picker, without the camera choices that the library's
                // crop screen offers.
                startActivityForResult(CropImage.pickImageIntent(), CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE);
            }
        } else {
            show(source);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) return;
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        show(data.getData());
    }

    private void show(Uri source) {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            finishWithError(e);
            return;
        }
        if (bitmap == null) {
            finishWithError(new IOException("Failed to decode image: " + source));
            return;
        }
        Intent i = getIntent();
        cropView = new CropImageView(this);
        CropImageView.CropShape shape = (CropImageView.CropShape) i.getSerializableExtra(EXTRA_SHAPE);
        cropView.setup(bitmap, shape == null ? CropImageView.CropShape.RECTANGLE : shape,
                i.getBooleanExtra(EXTRA_FIX_ASPECT, false), i.getIntExtra(EXTRA_ASPECT_X, 1), i.getIntExtra(EXTRA_ASPECT_Y, 1),
                i.getParcelableExtra(EXTRA_INITIAL_RECT));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        // Only Cancel and OK are offered; the library's crop screen also has rotate and flip
        // actions in its menu.
        Button crop = new Button(this);
        crop.setText(android.R.string.ok);
        crop.setOnClickListener(v -> cropAndFinish());
        buttons.addView(cancel);
        buttons.addView(crop);
        root.addView(buttons);
        setContentView(root);
    }

    private void cropAndFinish() {
        Intent i = getIntent();
        Rect rect = cropView.getCropRect();
        CropImageView.CropShape shape = (CropImageView.CropShape) i.getSerializableExtra(EXTRA_SHAPE);
        boolean oval = shape == CropImageView.CropShape.OVAL;
        Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        if (oval) {
            Bitmap round = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(round);
            Path path = new Path();
            path.addOval(new RectF(0, 0, round.getWidth(), round.getHeight()), Path.Direction.CW);
            canvas.clipPath(path);
            canvas.drawBitmap(cropped, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));
            cropped = round;
        }
        CropImageView.RequestSizeOptions options = (CropImageView.RequestSizeOptions) i.getSerializableExtra(EXTRA_REQ_OPTIONS);
        cropped = resize(cropped, i.getIntExtra(EXTRA_REQ_WIDTH, 0), i.getIntExtra(EXTRA_REQ_HEIGHT, 0),
                options == null ? CropImageView.RequestSizeOptions.RESIZE_INSIDE : options);
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + (oval ? ".png" : ".jpg"));
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(oval ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            finishWithError(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_URI, Uri.fromFile(file)));
        finish();
    }

    /** Scales as asked: INSIDE only shrinks to fit, FIT shrinks or grows to fit, EXACT stretches. */
    static Bitmap resize(Bitmap b, int reqWidth, int reqHeight, CropImageView.RequestSizeOptions options) {
        if (reqWidth <= 0 || reqHeight <= 0) return b;
        float scale = Math.min((float) reqWidth / b.getWidth(), (float) reqHeight / b.getHeight());
        switch (options) {
            case RESIZE_INSIDE:
            // SAMPLING is scaled here like RESIZE_INSIDE; in the library it only subsamples while
            // decoding from a Uri, so the smaller side of the result ends between the requested
            // size and twice it.
            case SAMPLING:
                if (scale >= 1f) return b;
                // fall through
            case RESIZE_FIT:
                return Bitmap.createScaledBitmap(b, Math.max(1, Math.round(b.getWidth() * scale)), Math.max(1, Math.round(b.getHeight() * scale)), true);
            case RESIZE_EXACT:
                return Bitmap.createScaledBitmap(b, reqWidth, reqHeight, true);
            default:
                return b;
        }
    }

    private void finishWithError(Exception e) {
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(EXTRA_RESULT_ERROR, e));
        finish();
    }
}
