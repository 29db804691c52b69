/*
 * Captures a photo through the activity, skipping the call while the GPU image view is still null.
 */
package quanolia.magnifier;

class CapturePhotoRunnable implements Runnable {
    final MainActivity activity;

    CapturePhotoRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.gpuImageView != null) activity.capturePhoto();
    }
}
