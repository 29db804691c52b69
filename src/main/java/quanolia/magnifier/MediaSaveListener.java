/*
 * Called once GPUImageView has written a picture: the saved file goes into the registry and then
 * to the system gallery, and the gallery button's thumbnail is refreshed.
 */
package quanolia.magnifier;

import android.net.Uri;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import quanolia.magnifier.core.MediaFileRegistry;

class MediaSaveListener implements GPUImageView.OnPictureSavedListener {
    final MainActivity activity;

    MediaSaveListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureSaved(Uri uri) {
        File pictureFile = new File(uri.getPath());
        MediaFileRegistry.getInstance().addAbsolutePath(pictureFile);

        activity.insertToGallery(pictureFile);

        activity.refreshThumbnail(true);
    }
}
