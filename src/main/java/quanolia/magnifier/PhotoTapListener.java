/*
 * PhotoView tap listener that hands every tap on a picture to the viewer's toggleBar, which shows
 * or hides the bar.
 */
package quanolia.magnifier;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener {
    final PhotoPagerAdapter adapter;

    PhotoTapListener(PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        adapter.activity.toggleBar();
    }
}
