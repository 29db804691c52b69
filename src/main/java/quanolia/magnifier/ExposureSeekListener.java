package quanolia.magnifier;

import android.hardware.Camera;
import android.widget.SeekBar;

class ExposureSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

    ExposureSeekListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar upEv, int progress, boolean b) {
        try {
            Camera.Parameters params = activity.getCamera().getParameters();

            int min = params.getMinExposureCompensation();
            int max = params.getMaxExposureCompensation();
            int current = params.getExposureCompensation();

            // Maps progress 0–100 onto the camera's range. With min -12 and max 12: progress 0
            // gives -12, 50 gives -0.5, which truncates to 0 and then becomes 1, and 100 gives 11,
            // which then becomes 12.
            int compensation = (int) (Math.abs(max - min - 1) * (progress / 100.0f) + min);
            if (compensation > -1)
                compensation += 1;

            if (current != compensation && compensation != 0) {
                params.setExposureCompensation(compensation);
                // The value is stored in the controller before setParameters, so it is kept even
                // if the camera rejects it.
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
    public void onStartTrackingTouch(SeekBar upEv) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar upEv) {
    }
}
