// Stand-in for the Edmodo Android-Image-Cropper 2.8 crop screen
// com.theartofdev.edmodo.cropper.CropImageActivity (declare it in the manifest): the same working
// crop screen as the CanHub 3 stand-in, under the Edmodo class name.
package com.theartofdev.edmodo.cropper;

public class CropImageActivity extends com.canhub.cropper.CropImageActivity {
}
