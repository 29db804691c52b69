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

public class GPUImageView extends View {

    /** Told where a saved picture went, on the main thread. */
    public interface OnPictureSavedListener {
        void onPictureSaved(Uri uri);
    }

    private final GPUImage gpuImage = new GPUImage();
    private GPUImageFilterGroup filterGroup;

    public GPUImageView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    /** The renderer that takes the camera's frames. */
    public GPUImage getGPUImage() {
        return gpuImage;
    }

    /** Takes the filter group the frames go through. */
    public void setFilter(GPUImageFilterGroup group) {
        filterGroup = group;
    }

    /** Pauses rendering; nothing renders here, so there is nothing to hold. */
    public void onPause() {
    }

    /**
     * Writes the current frame, turned by orientation degrees, as the JPEG file
     * Pictures/folderName/fileName and hands its Uri to the listener on the main thread.
     */
    public void saveToPictures(String folderName, String fileName, int orientation, OnPictureSavedListener listener) {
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
            Log.e("GPUImageView", "Could not save " + file, e);
            return;
        }
        Uri uri = Uri.fromFile(file);
        new Handler(Looper.getMainLooper()).post(() -> listener.onPictureSaved(uri));
    }
}
