/*
 * Receives the media scanner's result for a saved file and only logs the path together with the
 * content URI it was given.
 */
package quanolia.magnifier;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final MainActivity activity;

    MediaScanListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("MediaFiles", "scanned " + path + " as " + uri);
    }
}
