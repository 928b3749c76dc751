package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the image cropper library's crop screen, which is not served here. It shows
 * nothing: on start it crops the largest centred rectangle of the requested aspect ratio, scales
 * it to the requested size, saves it as a JPEG in the cache dir and returns its Uri (or the error,
 * with result code 204).
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        try {
            Uri source = in.getParcelableExtra(CropImage.EXTRA_SOURCE);
            if (source == null)
                throw new IOException("No image to crop");
            Bitmap bitmap;
            try (InputStream stream = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(stream);
            }
            if (bitmap == null)
                throw new IOException("Cannot decode image " + source);

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int aspectX = in.getIntExtra(CropImage.EXTRA_ASPECT_X, 1);
            int aspectY = in.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1);
            if (in.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false) && aspectX > 0 && aspectY > 0) {
                // Full width if that height fits, else full height.
                int cropH = (int) ((long) w * aspectY / aspectX);
                if (cropH <= h) {
                    h = Math.max(1, cropH);
                } else {
                    w = Math.max(1, (int) ((long) h * aspectX / aspectY));
                }
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);

            int width = in.getIntExtra(CropImage.EXTRA_WIDTH, 0);
            int height = in.getIntExtra(CropImage.EXTRA_HEIGHT, 0);
            // This stretches to exactly width by height, while the library by default fits the
            // crop inside that size and keeps its ratio.
            if (width > 0 && height > 0)
                cropped = Bitmap.createScaledBitmap(cropped, width, height, true);

            File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, in.getIntExtra(CropImage.EXTRA_QUALITY, 90), stream);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(out)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }
}
