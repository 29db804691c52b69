/*
 * Timer tick that adds one to the activity's recording seconds counter, then posts the display
 * refresh to the UI thread.
 */
package quanolia.magnifier;

import java.util.TimerTask;

class ElapsedTimerTask extends TimerTask {
    final MainActivity activity;

    ElapsedTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.recordElapsedSeconds++;
        activity.runOnUiThread(new ElapsedTimeUpdater(this));
    }
}
