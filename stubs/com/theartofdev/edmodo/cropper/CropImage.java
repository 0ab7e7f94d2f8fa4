// Stand-in for the Edmodo Android-Image-Cropper 2.8 helper com.theartofdev.edmodo.cropper.CropImage
// (not served): picking an image, starting the crop screen with the asked shape, aspect and size,
// and reading its result. The work is done by the CanHub 3 stand-in.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = com.canhub.cropper.CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE;

    private CropImage() {
    }

    public static void startPickImageActivity(Activity activity) {
        com.canhub.cropper.CropImage.startPickImageActivity(activity);
    }

    public static Uri getPickImageResultUri(Context context, Intent data) {
        return com.canhub.cropper.CropImage.getPickImageResultUriContent(context, data);
    }

    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        return com.canhub.cropper.CropImage.isReadExternalStoragePermissionsRequired(context, uri);
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        com.canhub.cropper.CropImage.ActivityResult r = com.canhub.cropper.CropImage.getActivityResult(data);
        return r == null ? null : new ActivityResult(r.getUriContent(), r.getError());
    }

    public static final class ActivityBuilder {
        private final com.canhub.cropper.CropImage.ActivityBuilder builder;

        ActivityBuilder(Uri uri) {
            builder = com.canhub.cropper.CropImage.activity(uri);
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            builder.setCropShape(com.canhub.cropper.CropImageView.CropShape.valueOf(shape.name()));
            return this;
        }

        public ActivityBuilder setAspectRatio(int x, int y) {
            builder.setAspectRatio(x, y);
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fix) {
            builder.setFixAspectRatio(fix);
            return this;
        }

        public ActivityBuilder setRequestedSize(int width, int height, CropImageView.RequestSizeOptions options) {
            builder.setRequestedSize(width, height, com.canhub.cropper.CropImageView.RequestSizeOptions.valueOf(options.name()));
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(builder.getIntent(activity, CropImageActivity.class), com.canhub.cropper.CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * Carries only the cropped image's URI and the error; Edmodo's ActivityResult also offers the
     * original URI, the crop rectangle, the rotation and isSuccessful().
     */
    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
