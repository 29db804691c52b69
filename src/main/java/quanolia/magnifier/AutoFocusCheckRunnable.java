/*
 * Runs on the UI thread and triggers auto focus only when a focus is pending and the last motion
 * was over one second ago.
 */
package quanolia.magnifier;

import java.util.Date;

class AutoFocusCheckRunnable implements Runnable {
    final AutoFocusCheckTask task;

    AutoFocusCheckRunnable(AutoFocusCheckTask task) {
        this.task = task;
    }

    public void run() {
        Date now = new Date();
        if (task.activity.focusPending && now.getTime() - task.activity.lastMotionTime > 1000) {
            task.activity.triggerAutoFocus();
        }
    }
}
