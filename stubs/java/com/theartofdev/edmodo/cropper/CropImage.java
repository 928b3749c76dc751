package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the image cropper library, which is not served here: picks an image, then crops it
 * in CropImageActivity, which returns the cropped file's Uri.
 */
public class CropImage {
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    // Intent extras between the builder, CropImageActivity and getActivityResult.
    public static final String EXTRA_SOURCE = "crop_image_source";
    public static final String EXTRA_FIX_ASPECT_RATIO = "crop_image_fix_aspect_ratio";
    public static final String EXTRA_ASPECT_X = "crop_image_aspect_x";
    public static final String EXTRA_ASPECT_Y = "crop_image_aspect_y";
    public static final String EXTRA_QUALITY = "crop_image_quality";
    public static final String EXTRA_WIDTH = "crop_image_width";
    public static final String EXTRA_HEIGHT = "crop_image_height";
    public static final String EXTRA_RESULT_URI = "crop_image_result_uri";
    public static final String EXTRA_ERROR = "crop_image_error";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * Opens a chooser for any image, with request code 200.
     */
    public static void startPickImageActivity(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Only a gallery chooser is offered here, while the library also lists camera apps.
        activity.startActivityForResult(Intent.createChooser(intent, "Select source"), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * The Uri of the picked image, or null when the result carries none (no camera option here).
     */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        return data == null ? null : data.getData();
    }

    public static ActivityResult getActivityResult(Intent data) {
        if (data == null)
            return null;
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static class ActivityResult extends CropImageView.CropResult {

        public ActivityResult(Uri uri, Exception error) {
            super(uri, error);
        }
    }

    /**
     * Options for the crop screen. Guidelines and multi-touch belong to an interactive crop view,
     * which this stand-in does not have, so they are accepted and ignored.
     */
    public static class ActivityBuilder {
        private final Uri source;
        private boolean fixAspectRatio;
        private int aspectX = 1;
        private int aspectY = 1;
        private int quality = 90;
        private int width;
        private int height;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setMultiTouchEnabled(boolean enabled) {
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            // The library also fixes the ratio when it is set, but here the ratio applies only
            // after setFixAspectRatio(true).
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        public ActivityBuilder setOutputCompressQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public ActivityBuilder setRequestedSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio);
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            intent.putExtra(EXTRA_QUALITY, quality);
            intent.putExtra(EXTRA_WIDTH, width);
            intent.putExtra(EXTRA_HEIGHT, height);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
