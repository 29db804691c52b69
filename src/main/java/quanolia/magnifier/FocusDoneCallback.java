/*
 * Auto focus callback that takes the picture once focusing finishes, whether or not focus
 * succeeded.
 */
package quanolia.magnifier;

import android.hardware.Camera;

class FocusDoneCallback implements Camera.AutoFocusCallback {
    final MainActivity activity;

    FocusDoneCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void onAutoFocus(boolean success, Camera camera) {
        activity.takePicture();
    }
}
