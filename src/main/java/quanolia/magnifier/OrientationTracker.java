/*
 * Snaps raw device orientation degrees to a stored value of 0, 90 or 270 on the activity, ignoring
 * unknown readings.
 */
package quanolia.magnifier;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationTracker extends OrientationEventListener {
    final MainActivity activity;

    OrientationTracker(MainActivity activity, Context context, int dataSamplingInterval) {
        super(context, dataSamplingInterval);
        this.activity = activity;
    }

    public void onOrientationChanged(int orientation) {
        // Reported for example when the device lies flat; the last value is kept.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        //保证只返回四个方向
        if (orientation < 315 && orientation >= 45) {
            if (orientation >= 45 && orientation < 135) {//90
                activity.orientation = 90;
            } else if (orientation >= 135 && orientation < 225) {//180
                activity.orientation = 0;
            } else if (orientation >= 225 && orientation < 315) { //270
                activity.orientation = 270;
            }
        } else {//0
            activity.orientation = 0;
        }
    }
}
