// Stand-in for the TuRui face-liveness SDK (com.turui.liveness), written for this build.
// Replaces MotionLivenessActivity, the camera face/liveness check. There is no camera: on create
// it "captures" one small JPEG of a solid colour, stores it in ImageManager and finishes with
// RESULT_OK.
package com.turui.liveness.motion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class MotionLivenessActivity extends Activity {

    private static final int WIDTH = 120;
    private static final int HEIGHT = 160;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap face = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.rgb(0xE0, 0xB0, 0x90));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        face.compress(Bitmap.CompressFormat.JPEG, 90, out);
        face.recycle();
        ImageManager.getInstance().setImageResult(new byte[][]{out.toByteArray()});
        setResult(RESULT_OK);
        finish();
    }
}
