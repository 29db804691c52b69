/*
 * Hides the activity's focus icon by setting it to GONE.
 */
package quanolia.magnifier;

import android.view.View;

class HideFocusIconRunnable implements Runnable {
    final MainActivity activity;

    HideFocusIconRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.focusImage.setVisibility(View.GONE);
    }
}
