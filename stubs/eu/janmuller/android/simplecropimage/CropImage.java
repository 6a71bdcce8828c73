// Stand-in for the crop screen (simplecropimage's CropImage), an Activity. It copies the picture
// at the "image-path1" extra to the "image-path" extra's path and returns RESULT_OK with
// "image-path" set to that path; no crop is drawn. If the copy fails it returns RESULT_CANCELED.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String outputPath = getIntent().getStringExtra("image-path");
        String inputPath = getIntent().getStringExtra("image-path1");
        try {
            if (inputPath != null && !new File(inputPath).equals(new File(outputPath))) {
                try (InputStream in = new FileInputStream(inputPath);
                     OutputStream out = new FileOutputStream(outputPath)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            if (!new File(outputPath).isFile()) throw new java.io.FileNotFoundException(outputPath);
            setResult(RESULT_OK, new Intent().putExtra("image-path", outputPath));
        } catch (Exception e) {
            Log.w("CropImage", "copy failed", e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
