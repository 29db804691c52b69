/*
 * Stand-in for the GPU renderer's image, which takes the camera's frames (no OpenGL here).
 */
package jp.co.cyberagent.android.gpuimage;

import android.hardware.Camera;

public class GPUImage {
    /** Starts the camera's preview; turning and flipping the frames is the renderer's. */
    public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        camera.startPreview();
    }
}
