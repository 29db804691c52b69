/*
 * Stand-in for the GPU renderer's video recorder: z starts the video file at the path and A
 * finishes it, so the file exists; no frames or sound are encoded here.
 */
package jp.co.cyberagent.android.gpuimage;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class j {
    private OutputStream output;

    public j() {
    }

    /** Starts writing the video file at path. */
    public void z(String path, int width, int height, int orientation) {
        try {
            output = new FileOutputStream(path);
        } catch (IOException e) {
            Log.e("j", "Could not start " + path, e);
        }
    }

    /** Finishes the video file. */
    public void A() {
        if (output == null) {
            return;
        }
        try {
            output.close();
        } catch (IOException e) {
            Log.e("j", "Could not finish the video", e);
        }
        output = null;
    }
}
