package quanolia.magnifier;

class PreviewStartRunnable implements Runnable {
    final MainActivity activity;

    PreviewStartRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Runs refreshThumbnail with false.
        activity.refreshThumbnail(false);
    }
}
