/*
 * Owns one legacy Camera instance for the activity and keeps white balance and exposure settings
 * per camera id. restoreSettings loads the stored values and current camera id, and
 * setGpuImageView must supply the preview view. openCamera then opens the camera, applies the
 * stored settings and hands it to GPUImage with the right rotation and mirroring. releaseCamera
 * frees it, switchCamera cycles ids through release and reopen, and saveSettings writes the values
 * back.
 */
package quanolia.magnifier.core;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class CameraController {
    private Activity activity;

    public final int cameraCount; // One single cameraID for each camera on the device
    /**
     * Index passed to Camera.open; switchCamera keeps it within 0 to cameraCount - 1, and
     * restoreSettings reads it from preferences.
     */
    private int cameraId;         // Holds actual cameraID, for front/back camera
    private Camera camera;        // Actual camera object

    private GPUImageView gpuImageView;


    /* Regardless of how many frontcameras or backcamers there will be only
        one entry of exposure and whitebalance corresponding to a camera
     */
    private final HashMap whiteBalances = new HashMap();
    /**
     * Both maps are keyed by camera id; white balance holds mode strings and exposures holds
     * Integer compensation steps.
     */
    private final HashMap exposures = new HashMap();


    /**
     * The camera count is read once here, so switchCamera cycles through this fixed count.
     */
    public CameraController(Activity activity){
        this.activity = activity;
        this.cameraCount = Camera.getNumberOfCameras();
    }


    /**
     * Switches to continuous picture focus when supported and clears any focus areas so the camera
     * picks its own; errors, including a null camera, are printed.
     */
    public void focusContinuousPicture(){
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

            if (params.getMaxNumFocusAreas() > 0) {
                params.setFocusAreas(null);
            }

            camera.setParameters(params);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void focusContinuousVideo(){
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);

            if (params.getMaxNumFocusAreas() > 0) {
                params.setFocusAreas(null);
            }

            camera.setParameters(params);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public Camera getCamera(){
        return camera;
    }

    /**
     * Returns the preview rotation from the sensor mounting angle and the screen rotation. Back
     * camera at 90 with the screen at ROTATION_90: (90 - 90 + 360) % 360 = 0. Front camera at 270
     * with ROTATION_90: (270 + 90) % 360 = 0.
     */
    public int getDisplayOrientation(Activity activity, int cameraId) {
        int degrees = 0;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation + degrees) % 360;
        } else {
            return (info.orientation - degrees + 360) % 360;
        }
    }

    /**
     * Returns 0 when no exposure is stored for the current camera id.
     */
    public int getExposureCompensation(){
        final Integer exposure = (Integer) exposures.get(cameraId);
        if(exposure == null){
            return 0;
        }
        return exposure;
    }

    /**
     * This function opens the camera, assuming that releaseCamera() has been called before.
     */
    public void openCamera(){
        // If opening throws, a toast is shown and the method returns with the rest of the setup
        // skipped.
        try {
            camera = Camera.open(cameraId);
        }catch(Exception e){
            Toast.makeText(activity, "Unable to open the camera", Toast.LENGTH_LONG).show();
            return;
        }

        Camera.Parameters params = camera.getParameters();

        // Set correct focus mode
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

        // White balance is applied only when the camera reports modes and a non-empty value is
        // stored for this id.
        if (isWhiteBalanceSupported() && whiteBalances.get(cameraId) != null && !((String) whiteBalances.get(cameraId)).isEmpty())
            params.setWhiteBalance((String) whiteBalances.get(cameraId));

        // A stored exposure of 0 is skipped, leaving the camera's own default.
        if(isExposureSupported() && exposures.get(cameraId)!=null && (int)exposures.get(cameraId)!=0)
            params.setExposureCompensation((int)exposures.get(cameraId));


        camera.setParameters(params);

        int orientation = getDisplayOrientation(activity, cameraId);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        boolean isFlipped = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // setGpuImageView must have been called first, or gpuImageView is null here.
        gpuImageView.getGPUImage().setUpCamera(camera, orientation, isFlipped, false);

    }
    public void releaseCamera(){
        if (camera != null) {
            // Removes the preview callback, then releases; camera becomes null, so a second call
            // does nothing.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * This function restores all camera setting from shared preferences
     */
    public void restoreSettings(Context context){
        // Only ids 0 and 1 are restored, with an empty white balance and exposure 0 as defaults.
        whiteBalances.put(0, PreferenceStore.getString(context, "currentWhiteBalanceCam0", ""));
        whiteBalances.put(1, PreferenceStore.getString(context, "currentWhiteBalanceCam1", ""));

        exposures.put(0, PreferenceStore.getInt(context, "currentExposureCam0", 0));
        exposures.put(1, PreferenceStore.getInt(context, "currentExposureCam1", 0 ));

        cameraId = PreferenceStore.getInt(context, "currentCameraId", 0);
    }
    /**
     * This function saves all values that should remain persistent between multiple sessions
     */
    public void saveSettings(Context context){
        // Null white balance values are not written, because PreferenceStore.putString skips null.
        PreferenceStore.putString(context, "currentWhiteBalanceCam0",(String) whiteBalances.get(0));
        PreferenceStore.putString(context, "currentWhiteBalanceCam1",(String) whiteBalances.get(1));

        // Unboxing needs entries for ids 0 and 1, so restoreSettings must run before this.
        PreferenceStore.putInt(context, "currentExposureCam0", (int) this.exposures.get(0));
        PreferenceStore.putInt(context, "currentExposureCam1", (int) this.exposures.get(1));

        PreferenceStore.putInt(context, "currentCameraId", cameraId);
    }
    /**
     * Only records the value for the current camera; it reaches the hardware when openCamera
     * applies it.
     */
    public void setExposureCompensation(int compensation){
        exposures.put(cameraId, compensation);
    }
    public void setGpuImageView(GPUImageView gpuImageView) {
        this.gpuImageView = gpuImageView;
    }
    /**
     * True only with an open camera whose minimum and maximum compensation are both non-zero.
     */
    public boolean isExposureSupported(){
        if(camera!=null){
            try{
                Camera.Parameters params = camera.getParameters();
                if (params.getMinExposureCompensation() != 0 && params.getMaxExposureCompensation() != 0) {
                    return true;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }
    /**
     * True only with an open camera that lists at least one white balance mode.
     */
    public boolean isWhiteBalanceSupported(){
        if (camera != null) {
            try {
                List<String> whiteBalances = camera.getParameters().getSupportedWhiteBalance();
                if (whiteBalances != null && whiteBalances.size() > 0)
                    return true;
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }
    public void switchCamera() {
        if(cameraCount > 1 ){
            releaseCamera();

            // With two cameras the id goes 0, 1, 0; with one camera the method does nothing.
            cameraId = (cameraId + 1) % cameraCount;

            openCamera();
        }
    }
}
