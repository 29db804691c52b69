/*
 * UI-thread step that shows the recording duration as a clock string and blinks the recording
 * indicator once per call.
 */
package quanolia.magnifier;

import android.view.View;

import java.util.Locale;

class ElapsedTimeUpdater implements Runnable {
    final ElapsedTimerTask task;

    ElapsedTimeUpdater(ElapsedTimerTask task) {
        this.task = task;
    }

    public void run() {

        // recordElapsedSeconds is split into hours, minutes and seconds: 3725 gives hours 1,
        // minutes 2, seconds 5, shown as "01:02:05".
        long hours = task.activity.recordElapsedSeconds / 3600;
        long minutes = (task.activity.recordElapsedSeconds - hours * 3600) / 60;
        long seconds = task.activity.recordElapsedSeconds - hours * 3600 - minutes * 60;

        String mm;
        String ss;

        // Values below ten get a leading zero: minutes 2 gives "02", minutes 12 gives "12".
        if (minutes < 10) {
            mm = String.format(Locale.US, "0%d", minutes);
        } else {
            mm = String.valueOf(minutes);
        }

        if (seconds < 10) {
            ss = String.format(Locale.US, "0%d", seconds);
        } else {
            ss = String.valueOf(seconds);
        }

        // The hours field is a literal "0" followed by the hour count, so hours 1 gives "01".
        if (hours == 0) {
            task.activity.durationText.setText("00:" + mm + ":" + ss);
        } else {
            task.activity.durationText.setText("0" + hours + ":" + mm + ":" + ss);
        }

        // Toggling visibility on each call makes the indicator blink, visible on one tick and
        // hidden on the next.
        if (task.activity.animImage.getVisibility() != View.VISIBLE) {
            task.activity.animImage.setVisibility(View.VISIBLE);
        } else {
            task.activity.animImage.setVisibility(View.GONE);
        }
    }
}
