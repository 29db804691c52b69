/*
 * Starts or stops recording through the activity, skipping the call while the GPU image view is
 * still null.
 */
package quanolia.magnifier;

class ToggleRecordingRunnable implements Runnable {
    final MainActivity activity;

    ToggleRecordingRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.gpuImageView != null) activity.toggleRecording();
    }
}
