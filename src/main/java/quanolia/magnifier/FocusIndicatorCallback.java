/*
 * Shows a success or failure focus icon when auto focus ends, then schedules the activity's focus
 * reset task one second later.
 */
package quanolia.magnifier;

import anasun.magnifier.R;

import android.hardware.Camera;

class FocusIndicatorCallback implements Camera.AutoFocusCallback {
    final MainActivity activity;

    FocusIndicatorCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void onAutoFocus(boolean success, Camera camera) {
        if (success)
            activity.focusImage.setImageResource(R.drawable.focus_succeed);
        else
            activity.focusImage.setImageResource(R.drawable.focus_failed);

        activity.handler.postDelayed(activity.focusResetTask, 1000L);
    }
}
