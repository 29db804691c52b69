/*
 * Tap to focus: on a finger press while auto focus is off, builds a focus rectangle around the
 * touch and passes it with the screen position to the activity.
 */
package quanolia.magnifier;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class FocusTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    FocusTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.autoFocusEnabled == false) {
                float touchX = ev.getRawX();
                float touchY = ev.getRawY();

                float x = ev.getX();
                float y = ev.getY();

                float touchMajor = ev.getTouchMajor();
                float touchMinor = ev.getTouchMinor();

                // The rectangle is centered on the view-relative touch point and sized by the
                // touch ellipse axes: x 200 with touchMajor 40 gives left 180 and right 220.
                Rect touchRect = new Rect(
                        (int) (x - touchMajor / 2),
                        (int) (y - touchMinor / 2),
                        (int) (x + touchMajor / 2),
                        (int) (y + touchMinor / 2));

                activity.focusAt(touchRect, new Point((int) touchX, (int) touchY));
            }
        }
        // Returning false leaves the event unconsumed for other handlers.
        return false;
    }
}
