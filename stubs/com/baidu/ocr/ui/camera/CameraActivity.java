package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Baidu OCR card camera screen. There is no camera: the "photo" is the image file
 * named by the system property stub.camera.image, copied to the extra "outputFilePath". It then
 * returns RESULT_OK with the extra "contentType" handed back; with no image it returns
 * RESULT_CANCELED.
 */
public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String out = getIntent().getStringExtra("outputFilePath");
        String image = System.getProperty("stub.camera.image");
        int result = RESULT_CANCELED;
        if (out != null && image != null) {
            try (InputStream in = new FileInputStream(image); OutputStream os = new FileOutputStream(new File(out))) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    os.write(buf, 0, n);
                }
                result = RESULT_OK;
            } catch (IOException e) {
                Log.e("CameraStub", "cannot copy " + image + " to " + out, e);
            }
        }
        setResult(result, new Intent().putExtra("contentType", getIntent().getStringExtra("contentType")));
        finish();
    }
}
