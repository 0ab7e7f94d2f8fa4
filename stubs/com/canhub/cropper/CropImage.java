// Stand-in for the CanHub Android-Image-Cropper 3.x helper com.canhub.cropper.CropImage (3.x is
// not served; 4.x dropped this API): picking an image, starting CropImageActivity with the asked
// shape, aspect and size, and reading its result.
package com.canhub.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;

import java.io.InputStream;

public final class CropImage {
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int PICK_IMAGE_PERMISSIONS_REQUEST_CODE = 201;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    private CropImage() {
    }

    static Intent pickImageIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
    }

    /**
     * Opens only a content picker for images; the library's version shows a chooser that also
     * offers camera apps.
     */
    public static void startPickImageActivity(Activity activity) {
        activity.startActivityForResult(pickImageIntent(), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Gives null when data is null; the library instead falls back to the camera capture Uri,
     * since its chooser can take a photo.
     */
    public static Uri getPickImageResultUriContent(Context context, Intent data) {
        return data == null ? null : data.getData();
    }

    /** True when reading the picked image needs READ_EXTERNAL_STORAGE, which is not granted. */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && uriRequiresPermissions(context, uri);
    }

    static boolean uriRequiresPermissions(Context context, Uri uri) {
        if (uri == null) return false;
        ContentResolver resolver = context.getContentResolver();
        try (InputStream in = resolver.openInputStream(uri)) {
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder(null);
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        return new ActivityResult(data.getParcelableExtra(CropImageActivity.EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(CropImageActivity.EXTRA_RESULT_ERROR));
    }

    public static final class ActivityBuilder {
        private final Intent extras = new Intent();

        ActivityBuilder(Uri source) {
            extras.putExtra(CropImageActivity.EXTRA_SOURCE, source);
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            extras.putExtra(CropImageActivity.EXTRA_SHAPE, shape);
            return this;
        }

        /** Also fixes the aspect ratio, as the library does. */
        public ActivityBuilder setAspectRatio(int x, int y) {
            extras.putExtra(CropImageActivity.EXTRA_ASPECT_X, x).putExtra(CropImageActivity.EXTRA_ASPECT_Y, y)
                    .putExtra(CropImageActivity.EXTRA_FIX_ASPECT, true);
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fix) {
            extras.putExtra(CropImageActivity.EXTRA_FIX_ASPECT, fix);
            return this;
        }

        public ActivityBuilder setRequestedSize(int width, int height, CropImageView.RequestSizeOptions options) {
            extras.putExtra(CropImageActivity.EXTRA_REQ_WIDTH, width).putExtra(CropImageActivity.EXTRA_REQ_HEIGHT, height)
                    .putExtra(CropImageActivity.EXTRA_REQ_OPTIONS, options);
            return this;
        }

        public ActivityBuilder setInitialCropWindowRectangle(Rect rect) {
            extras.putExtra(CropImageActivity.EXTRA_INITIAL_RECT, rect);
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity, CropImageActivity.class), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        /** The crop intent for this builder's options (used by the Edmodo stand-in too). */
        public Intent getIntent(Context context, Class<?> activityClass) {
            return new Intent(context, activityClass).putExtras(extras);
        }
    }

    /**
     * Holds only the cropped Uri and the error; the library's result also carries the original Uri
     * and the crop rectangle.
     */
    public static final class ActivityResult {
        private final Uri uriContent;
        private final Exception error;

        ActivityResult(Uri uriContent, Exception error) {
            this.uriContent = uriContent;
            this.error = error;
        }

        public Uri getUriContent() {
            return uriContent;
        }

        public Exception getError() {
            return error;
        }
    }
}
