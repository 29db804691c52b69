/*
 * Wraps MainActivity.refreshThumbnail(false) as a Runnable so it can be posted or run later.
 */
package quanolia.magnifier;

class RefreshThumbnailRunnable implements Runnable {
    final MainActivity activity;

    RefreshThumbnailRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Runs refreshThumbnail with false.
        activity.refreshThumbnail(false);
    }
}
