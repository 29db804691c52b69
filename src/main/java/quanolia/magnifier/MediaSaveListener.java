package quanolia.magnifier;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Locale;

import anasun.magnifier.R;
import quanolia.magnifier.core.MediaFileRegistry;

class MediaSaveListener implements jp.co.cyberagent.android.gpuimage.c0.OnPictureSavedListener {
    final MainActivity activity;

    MediaSaveListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureSaved(Uri uri) {
        File pictureFile = new File(uri.getPath());
        MediaFileRegistry.getInstance().addAbsolutePath(pictureFile);

        // insert the saved picture into the media store, as stopRecording does for a video
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, activity.getString(R.string.app_name));
        values.put(MediaStore.Images.Media.DESCRIPTION, activity.getString(R.string.app_name));
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.BUCKET_ID, pictureFile.toString().toLowerCase(Locale.US).hashCode());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, pictureFile.getName().toLowerCase(Locale.US));
        values.put("_data", pictureFile.getAbsolutePath());
        activity.insertToGallery(pictureFile, values);

        activity.refreshThumbnail(true);
    }
}
