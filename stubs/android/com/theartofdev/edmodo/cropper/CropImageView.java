package com.theartofdev.edmodo.cropper;

/**
 * Stand-in for Android Image Cropper's crop view (not on Maven Central): only its guidelines setting
 * is used by the app.
 */
public class CropImageView {
    public enum Guidelines {
        OFF, ON
    }
}
