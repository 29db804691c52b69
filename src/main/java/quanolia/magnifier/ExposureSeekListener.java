/*
 * Turns exposure slider progress into a camera exposure compensation value, applies it to the open
 * camera and records it in the camera controller for the current camera.
 */
package quanolia.magnifier;

import android.hardware.Camera;
import android.widget.SeekBar;

class ExposureSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

    ExposureSeekListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // Any failure, including a null camera, is printed and the slider change is ignored.
            Camera.Parameters params = activity.getCamera().getParameters();

            int min = params.getMinExposureCompensation();
            int max = params.getMaxExposureCompensation();
            int current = params.getExposureCompensation();

            // Maps progress 0–100 onto the camera's range, rounded to the nearest step. With min
            // -12 and max 12: progress 0 gives -12, 50 gives 0 and 100 gives 12.
            int compensation = Math.round(Math.abs(max - min) * (progress / 100.0f) + min);

            // Parameters are written only when the value changes, so repeated progress events on
            // the same step make no camera call.
            if (current != compensation) {
                params.setExposureCompensation(compensation);
                // The controller copy is updated before setParameters, so it is kept even if the
                // camera rejects the value.
                activity.cameraController.setExposureCompensation(compensation);
                try {
                    activity.getCamera().setParameters(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
