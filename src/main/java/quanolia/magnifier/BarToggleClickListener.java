/*
 * Click listener that passes every click on its view to the photo viewer's toggleBar, which shows
 * or hides the bar.
 */
package quanolia.magnifier;

import android.view.View;

class BarToggleClickListener implements View.OnClickListener {
    final PhotoPagerAdapter adapter;

    BarToggleClickListener(PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.toggleBar();
    }
}
