package quanolia.magnifier;

import java.util.TimerTask;

class HideControlsTask extends TimerTask {
    final MainActivity activity;

    HideControlsTask(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // TimerTask runs on a timer thread, so the view work is posted to the UI thread.
        activity.runOnUiThread(new HideControlsRunnable(this));
    }
}
