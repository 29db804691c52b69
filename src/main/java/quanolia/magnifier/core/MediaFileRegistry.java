/*
 * Process-wide list of media file paths for the app's Pictures folder, shared through getInstance.
 * reloadFiles rebuilds it from disk, and entries are read by index as raw paths or file URIs.
 */
package quanolia.magnifier.core;

import anasun.magnifier.R;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import quanolia.magnifier.NVApplication;

public class MediaFileRegistry {
    private static MediaFileRegistry instance;
    /**
     * Set by removeFile and never reset in this class.
     */
    public boolean modified = false;
    private ArrayList files = new ArrayList();

    public static MediaFileRegistry getInstance() {
        if (instance == null) {
            instance = new MediaFileRegistry();
        }
        return instance;
    }

    /**
     * Stores the File's toString, which stays relative if the File was; addAbsolutePath stores the
     * absolute form.
     */
    public void addFile(File f) {
        Log.d("MediaFiles", "uri = " + f.toString());
        files.add(f.toString());
    }

    public void addAbsolutePath(File f){
        Log.d("MediaFiles", "uri = " + f.getAbsolutePath());
        files.add(f.getAbsolutePath());
    }

    public void removeFile(int i) {
        modified = true;
        files.remove(i);
    }

    public int getCount() {
        return files.size();
    }

    /**
     * On an empty list getUri returns null before the -1 index is used.
     */
    public String getLastUri() {
        return getUri(files.size() - 1);
    }

    public String getPath(int i) {
        // Returns null only for an empty list; an out-of-range index throws.
        return files.isEmpty() ? null : (String) files.get(i);
    }

    public String getUri(int i) {
        return files.isEmpty() ? null : "file:///" + ((String) files.get(i));
    }

    public void reloadFiles(){
        files.clear();
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES),
                NVApplication.getAppContext().getString(R.string.folder_name));

        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        // listFiles returns null when the folder cannot be read, leaving the list empty; entry
        // order is whatever the file system returns.
        File[] mediaFiles = mediaStorageDir.listFiles();
        if (mediaFiles != null) {
            for (File f : mediaFiles) {
                files.add(f.getAbsolutePath());
            }
        }
    }
}
