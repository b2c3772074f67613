// Stand-in for the image crop library's activity: a small working replacement that crops the
// source (intent data) to the largest centered aspectX:aspectY rectangle, scales it to
// outputX x outputY when "scale" is set, and writes a JPEG to the EXTRA_OUTPUT file Uri.
package com.wavefar.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.InputStream;

public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        try {
            Bitmap src;
            try (InputStream is = getContentResolver().openInputStream(in.getData())) {
                src = BitmapFactory.decodeStream(is);
            }
            long ax = in.getIntExtra("aspectX", 1);
            long ay = in.getIntExtra("aspectY", 1);
            int w = src.getWidth();
            int h = src.getHeight();
            int cw = w;
            int ch = h;
            if (w * ay > h * ax) {
                cw = (int) Math.max(1, h * ax / ay);
            } else {
                ch = (int) Math.max(1, w * ay / ax);
            }
            Bitmap out = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
            int outputX = in.getIntExtra("outputX", 0);
            int outputY = in.getIntExtra("outputY", 0);
            if (in.getBooleanExtra("scale", false) && outputX > 0 && outputY > 0) {
                out = Bitmap.createScaledBitmap(out, outputX, outputY, true);
            }
            Uri output = in.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (FileOutputStream os = new FileOutputStream(output.getPath())) {
                out.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .putExtra("width", out.getWidth()).putExtra("height", out.getHeight()));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
