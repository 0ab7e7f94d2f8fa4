// Stand-in for the Edmodo Android-Image-Cropper 2.8 com.theartofdev.edmodo.cropper.CropImageView
// (not served). The app uses only its option enums; the crop view itself is the CanHub stand-in's.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    private CropImageView() {
    }

    public enum CropShape {
        RECTANGLE, OVAL
    }

    public enum RequestSizeOptions {
        NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT
    }
}
