/*
 * Timer task that hands the auto focus check to the activity's UI thread instead of running it on
 * the timer's thread.
 */
package quanolia.magnifier;

import java.util.TimerTask;

class AutoFocusCheckTask extends TimerTask {
    final MainActivity activity;

    AutoFocusCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.runOnUiThread(new AutoFocusCheckRunnable(this));
    }
}
