/*
 * Sets the activity zoom from the slider by dividing progress by 100, then lets the activity clamp
 * it.
 */
package quanolia.magnifier;

import android.widget.SeekBar;

class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

    ZoomSeekListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls are ignored; a user move to 150 sets zoom 1.5 before
        // clamping.
        if (fromUser) {
            activity.zoomLevel = progress / 100.0f;
            activity.clampZoom();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
