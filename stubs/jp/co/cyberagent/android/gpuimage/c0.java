/*
 * Stand-in for the GPU renderer's view (no OpenGL here): only the members the app calls. It runs
 * the camera's preview, keeps the filter group it is given, and saves the current frame as a plain
 * bitmap of its own size. It is not the renderer and applies no filters.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class c0 extends View {

    /** Told where a saved picture went, on the main thread. */
    public interface OnPictureSavedListener {
        void onPictureSaved(Uri uri);
    }

    private final CameraPreview preview = new CameraPreview();
    private f filterGroup;

    public c0(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    /** The renderer that takes the camera's frames. */
    public CameraPreview d() {
        return preview;
    }

    /** Takes the filter group the frames go through. */
    public void i(f group) {
        filterGroup = group;
    }

    /** Pauses rendering; nothing renders here, so there is nothing to hold. */
    public void f() {
    }

    /**
     * Writes the current frame, turned by orientation degrees, as the JPEG file
     * Pictures/folderName/fileName and hands its Uri to the listener on the main thread.
     */
    public void h(String folderName, String fileName, int orientation, OnPictureSavedListener listener) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        folder.mkdirs();
        File file = new File(folder, fileName);
        Bitmap frame = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        Matrix turn = new Matrix();
        turn.postRotate(orientation);
        Bitmap picture = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), turn, false);
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("c0", "Could not save " + file, e);
            return;
        }
        Uri uri = Uri.fromFile(file);
        new Handler(Looper.getMainLooper()).post(() -> listener.onPictureSaved(uri));
    }

    /** Hands the camera's frames to the view. */
    public static class CameraPreview {
        /** Starts the camera's preview; turning and flipping the frames is the renderer's. */
        public void e(android.hardware.Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
            camera.startPreview();
        }
    }
}
