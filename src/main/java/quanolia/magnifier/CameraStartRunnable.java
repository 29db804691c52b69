package quanolia.magnifier;

class CameraStartRunnable implements Runnable {
    final MainActivity activity;

    CameraStartRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Skipped once gpuImageView is null, so a late post after teardown does nothing.
        if (activity.gpuImageView != null) activity.capturePhoto();
    }
}
