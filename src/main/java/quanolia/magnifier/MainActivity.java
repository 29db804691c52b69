/*
 * Runs a full-screen camera magnifier whose preview is drawn through a GPUImageView. The filter
 * group on that view always starts with a transform filter that scales the image, adds a
 * zero-saturation filter in black-and-white mode, and ends with the videoRecorder filter. Zoom
 * first picks one of the camera's hardware zoom ratios, and the GPU transform scales only what
 * lies beyond the largest ratio. onResume adds the view, opens the camera through
 * CameraController, builds the filters and starts the accelerometer listener and a 500 ms
 * auto-focus timer. onPause stops these, releases the camera, removes the view and saves the
 * settings that onCreate reads back through PreferenceStore.
 */
package quanolia.magnifier;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTransformFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import anasun.magnifier.R;
import quanolia.magnifier.core.CameraController;
import quanolia.magnifier.core.MediaFileRegistry;
import quanolia.magnifier.core.PreferenceStore;
import quanolia.magnifier.widgets.VerticalSeekBar;

/**
 * Acts as its own click and accelerometer listener. Its three SeekBar callbacks are empty, because
 * the exposure and zoom bars are given separate listener objects in onCreate.
 */
public class MainActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, SensorEventListener {

    private static final String TAG = "MyCameraApp";

    /**
     * These two type codes pick the "IMG_"/".jpg" or "VID_"/".mp4" naming in createOutputFile; any
     * other value makes it return null.
     */
    private static final int MEDIA_TYPE_IMAGE = 1;
    private static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * Passed with every photo save and with each call that starts the videoRecorder.
     */
    int orientation = 0;

    /**
     * resetElapsedTimer sets this back to 0 when a recording ends.
     */
    long recordElapsedSeconds = 0;

    private ToggleButton focusToggle, bwToggle;
    private ImageView captureButton, recordButton, galleryButton;
    private ImageView switchCameraButton, modeButton;
    private ImageView flashImage;
    private RelativeLayout rootLayout;
    ImageView animImage;
    View animView;
    private VerticalSeekBar exposureSeekBar;
    private OrientationEventListener orientationListener;
    private SeekBar zoomSeekBar;
    private View infoLayout, recordLayout;
    /**
     * Filled once by readScreenSize in onCreate and passed as the frame size to videoRecorder.z; a
     * later rotation does not update them.
     */
    private int screenWidth, screenHeight;

    /**
     * The timer is created in onCreate and cancelled only in onDestroy. Each recording schedules a
     * new task on it, because a cancelled TimerTask cannot be scheduled again.
     */
    private Timer recordTimer;
    private TimerTask recordTimerTask;

    private Sensor accelerometer;
    private SensorManager sensorManager;
    // whether the last accelerometer values have been seeded
    private boolean sensorInitialized;
    /**
     * autoFocusEnabled decides whether accelerometer motion calls markMotion. focusPending is set
     * by markMotion and cleared by triggerAutoFocus once an autofocus has started.
     */
    boolean autoFocusEnabled, focusPending;
    private boolean photoMode, bwMode;
    long lastMotionTime;

    private InterstitialAd interstitialAd;
    /**
     * Set to the current time in onCreate, so the first interstitial can appear only after 60 s
     * have passed.
     */
    private long lastAdTime;

    GPUImageView gpuImageView;

    TextView durationText;
    ImageView focusImage;
    CameraController cameraController;
    /**
     * Replaced each time the filter group is rebuilt. applyZoom writes the scale into it outside
     * its try block, so a filter group must exist before applyZoom runs.
     */
    private GPUImageTransformFilter transformFilter;
    /**
     * Always the last filter in the group. It is recreated along with the group, which is why the
     * controls that rebuild the group are disabled while recording.
     */
    private jp.co.cyberagent.android.gpuimage.j videoRecorder;

    private TextView infoText, zoomText;
    private boolean recording, flashEnabled, flashAvailable;
    private File videoFile;
    /**
     * The total magnification shown to the user, kept between 1 and 30 by clampZoom and displayed
     * as, for example, "x 2.5".
     */
    float zoomLevel = 1.0f;
    private float lastAccelX = 0, lastAccelY = 0, lastAccelZ = 0;
    /**
     * The part of the zoom applied by the GPU transform on top of the camera's own zoom ratio.
     */
    private float zoomScale = 1.0f;

    /**
     * Each key written here must match the key read in onCreate, or the value falls back to its
     * default on the next start.
     */
    private void saveSettings() {
        PreferenceStore.putFloat(this, "currentZoom", zoomLevel);
        PreferenceStore.putFloat(this, "currentScale", zoomScale);
        PreferenceStore.putBoolean(this, "autoFocusEnabled", autoFocusEnabled);
        PreferenceStore.putBoolean(this, "isPhotoMode", photoMode);
        PreferenceStore.putBoolean(this, "isBwMode", bwMode);
        cameraController.saveSettings(this);
    }

    /**
     * Created when the activity is constructed on the main thread, so the focus-indicator tasks
     * posted to it run on that thread.
     */
    Handler handler = new Handler();

    // hide indicator after it has been responded to
    Runnable focusResetTask = new HideFocusIconRunnable(this);

    /**
     * Filters run in list order: scale first, then desaturate, so the videoRecorder filter
     * receives the scaled grey image.
     */
    private void enableBwFilter() {
        List list = new LinkedList<>();

        transformFilter = new GPUImageTransformFilter();
        list.add(transformFilter);
        list.add(new GPUImageSaturationFilter(0.0f));
        videoRecorder = new jp.co.cyberagent.android.gpuimage.j();
        list.add(videoRecorder);

        GPUImageFilterGroup group = new GPUImageFilterGroup(list);
        gpuImageView.setFilter(group);
        // A new transform filter starts with the identity matrix, so the current zoom has to be
        // written into it again.
        applyZoom();
    }

    /**
     * Same group as enableBwFilter but without the saturation filter, so colour is kept.
     */
    private void disableBwFilter() {
        List list = new LinkedList<>();

        transformFilter = new GPUImageTransformFilter();
        list.add(transformFilter);
        videoRecorder = new jp.co.cyberagent.android.gpuimage.j();
        list.add(videoRecorder);

        GPUImageFilterGroup group = new GPUImageFilterGroup(list);
        gpuImageView.setFilter(group);
        applyZoom();
    }

    /**
     * Shows an ad only when every condition holds: the app is in the foreground, an ad is loaded,
     * more than 60000 ms have passed since the last one, and no recording is running. Otherwise it
     * asks for a new ad while in the foreground; loadAd ignores the request if one is already
     * loading or loaded.
     */
    final void showInterstitialAd() {
        if (NVApplication.isInForeground()
                && interstitialAd != null && interstitialAd.isLoaded()
                && (System.currentTimeMillis() - lastAdTime) > 60_000
                && !recording) {
            lastAdTime = System.currentTimeMillis();
            interstitialAd.show();
        } else {
            if (NVApplication.isInForeground()) {
                loadAd();
            }
        }
    }

    private void startRecording() {
        // When permission is missing, this request uses code 200. onRequestPermissionsResult then
        // calls toggleRecording again 1000 ms after a grant.
        if (!hasRecordPermissions()) {
            return;
        }

        if (recording) {
            return;
        }

        if (getCamera() == null) {
            return;
        }

        // A duplicateCount of 0 leaves the timestamp without a suffix.
        videoFile = createOutputFile(MEDIA_TYPE_VIDEO, 0);
        if (videoFile == null) {
            Toast.makeText(this, "Unable to start recording. Could not create a file.", Toast.LENGTH_LONG).show();
            return;
        }

        // The flag is set before the recorder is started. The gallery, camera-switch and
        // black-and-white buttons are disabled because each of them would replace the camera or
        // the filter group during recording.
        recording = true;
        videoRecorder.z(videoFile.getAbsolutePath(), screenWidth, screenHeight, orientation);
        galleryButton.setEnabled(false);
        switchCameraButton.setEnabled(false);
        bwToggle.setEnabled(false);
        startElapsedTimer();
    }

    /**
     * AutoFocusCheckTask runs at once and then every 500 ms on the Timer's own thread, not the main
     * thread.
     */
    private void startAutoFocusTimer() {
        // The null check keeps at most one timer running. stopAutoFocusTimer nulls the field, so
        // the next onResume creates a new timer.
        if (autoFocusTimer == null) {
            autoFocusTimer = new Timer();
            autoFocusTimer.schedule(new AutoFocusCheckTask(this), 0, 500);
        }
    }

    private void stopRecording() {
        // Returns at once when nothing is recording, so onPause can call this every time.
        if (!recording) {
            return;
        }

        recording = false;
        videoRecorder.A();
        // Registering the file lets refreshThumbnail show it. The thumbnail is refreshed with an
        // animation now and again 1000 ms later through RefreshThumbnailRunnable.
        MediaFileRegistry.getInstance().addAbsolutePath(videoFile);

        new Handler().postDelayed(new RefreshThumbnailRunnable(this), 1000);

        refreshThumbnail(true);
        resetElapsedTimer();
        galleryButton.setEnabled(true);
        switchCameraButton.setEnabled(true);
        bwToggle.setEnabled(true);
        durationText.setVisibility(View.GONE);

        // insert the finished video into the media store
        insertToGallery(videoFile);
    }

    /** Inserts a saved video or photo into the media store; both kinds have these columns. */
    final void insertToGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, getString(R.string.app_name));
        values.put(MediaStore.Video.Media.DESCRIPTION, getString(R.string.app_name));
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Video.Media.BUCKET_ID, file.toString().toLowerCase(Locale.US).hashCode());
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, file.getName().toLowerCase(Locale.US));
        // The raw "_data" column holds the file's absolute path.
        values.put("_data", file.getAbsolutePath());
        insertToGallery(file, values);
    }

    private Timer autoFocusTimer;

    private void stopAutoFocusTimer() {
        if (autoFocusTimer != null) {
            autoFocusTimer.cancel();
            autoFocusTimer = null;
        }
    }

    /**
     * The name is the current millisecond count plus ".jpg". That suffix is what makes
     * insertToGallery choose the Images table.
     */
    final void takePicture() {
        String fileName = System.currentTimeMillis() + ".jpg";
        gpuImageView.saveToPictures(getString(R.string.folder_name), fileName, orientation, new MediaSaveListener(this));
    }

    private void updateFlashIcon() {
        if (flashEnabled) {
            flashImage.setImageResource(R.drawable.ic_flash_on);
        } else {
            flashImage.setImageResource(R.drawable.ic_flash);
        }
    }

    /**
     * Both permission prompts lead back here, because startRecording and stopRecording each check
     * their own state first.
     */
    final void toggleRecording() {
        if (!recording) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    /**
     * Maps the touch rectangle from view pixels to the camera's area coordinates, which run from
     * -1000 to 1000 on each axis. With a view 1080 wide, a left edge of 540 gives
     * 540*2000/1080-1000 = 0, the centre. Integer division truncates. The area is only set when
     * the camera reports at least one focus area. markMotion runs in every case, including
     * failure.
     */
    final void focusAt(Rect touchRect, Point where) {
        if (getCamera() == null) {
            return;
        }
        try {
            // Removes a pending hide from an earlier touch so it cannot hide the new indicator.
            handler.removeCallbacks(focusResetTask);
            focusImage.setImageResource(R.drawable.focus);
            Camera.Parameters parameters = getCamera().getParameters();
            if (parameters.getMaxNumFocusAreas() != 0) {
                Rect focusArea = new Rect();
                focusArea.set(touchRect.left * 2000 / gpuImageView.getWidth() - 1000,
                        touchRect.top * 2000 / gpuImageView.getHeight() - 1000,
                        touchRect.right * 2000 / gpuImageView.getWidth() - 1000,
                        touchRect.bottom * 2000 / gpuImageView.getHeight() - 1000);

                // Submit focus area to camera
                List<Camera.Area> focusList = new ArrayList<>();
                // 1000 is the largest weight an area can have, and it is the only area in the
                // list.
                focusList.add(new Camera.Area(focusArea, 1000));

                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                parameters.setFocusAreas(focusList);
                getCamera().setParameters(parameters);

                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // The margins centre the indicator on the touch point by subtracting half its
                // measured size.
                layoutParams.setMargins(where.x - focusImage.getWidth()/2, where.y - focusImage.getHeight()/2,0,0);
                focusImage.setVisibility(View.VISIBLE);
                focusImage.setLayoutParams(layoutParams);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            focusImage.setImageResource(R.drawable.focus_failed);
            // On failure the failed icon stays up for 1000 ms before focusResetTask hides it.
            handler.postDelayed(focusResetTask, 1000);
        }
        markMotion();
    }

    /**
     * flashEnabled changes only after setParameters succeeds, so the icon keeps matching the
     * camera if the call throws.
     */
    private void flashOff() {
        if (!flashEnabled) {
            return;
        }
        try {
            Camera.Parameters p = getCamera().getParameters();
            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            getCamera().setParameters(p);
            flashEnabled = false;
            updateFlashIcon();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void flashOn() {
        if (flashEnabled) {
            return;
        }
        try {
            Camera.Parameters p = getCamera().getParameters();
            // Torch mode keeps the light on continuously instead of firing it only at capture.
            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            getCamera().setParameters(p);
            flashEnabled = true;
            updateFlashIcon();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Converts the current compensation to a 0–100 position. With min -12, max 12 and current 0:
     * value 12, range 24, so the position is 50.
     */
    private void updateExposureBar() {
        if (cameraController.isExposureSupported()) {
            exposureSeekBar.setVisibility(View.VISIBLE);
            Camera.Parameters parameters = getCamera().getParameters();
            int currentExposure = cameraController.getExposureCompensation();
            int minExposure = parameters.getMinExposureCompensation();
            int maxExposure = parameters.getMaxExposureCompensation();
            float value = currentExposure - minExposure;
            float range = Math.abs(maxExposure - minExposure);
            int percent = (int) (value / range * 100);
            exposureSeekBar.setProgress(percent);
        } else {
            exposureSeekBar.setVisibility(View.GONE);
        }
    }

    private void updateModeUi() {
        // When photoMode is true, the capture button is shown, the record layout is hidden and the
        // mode button shows the video icon.
        if (photoMode) {
            modeButton.setImageResource(R.drawable.ic_video);
            captureButton.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.INVISIBLE);
        } else {
            modeButton.setImageResource(R.drawable.ic_photo);
            captureButton.setVisibility(View.INVISIBLE);
            recordLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the hardware ratio that findZoomIndex picks. The GPU scale stays at 1 unless that ratio
     * is the last one. With ratios ending at 400 and a zoomLevel of 6, the index is the last one
     * and zoomScale = 6 / 4.0 = 1.5.
     */
    private void applyZoom() {
        // Sets corresponding zoom level on scene
        try {
            Camera.Parameters param = getCamera().getParameters();
            if (param.isZoomSupported()) {
                List<Integer> zoomRatiosList = param.getZoomRatios();
                // Without any ratios, a single 100 is used, so the index is 0 and the full
                // zoomLevel becomes the GPU scale.
                if (zoomRatiosList == null || zoomRatiosList.size() == 0) {
                    zoomRatiosList = new ArrayList<Integer>();
                    zoomRatiosList.add(100);
                }

                int currentZoomIndex = findZoomIndex(zoomRatiosList);
                // Parameters are written back only when the index changes, which avoids a
                // setParameters call on every zoom step within the same range.
                if (param.getZoom() != currentZoomIndex) {
                    param.setZoom(currentZoomIndex);
                    getCamera().setParameters(param);
                }

                if (currentZoomIndex < zoomRatiosList.size() - 1) {
                    zoomScale = 1;
                } else {
                    float currentCameraZoom = zoomRatiosList.get(currentZoomIndex) / 100.0f;
                    zoomScale = zoomLevel / currentCameraZoom;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // If reading the camera failed above, the previous zoomScale is still applied here.
        float[] mtx = new float[16];
        Matrix.setIdentityM(mtx, 0);
        Matrix.scaleM(mtx, 0, zoomScale, zoomScale, zoomScale);
        transformFilter.setTransform3D(mtx);

        // One decimal place in a fixed locale, for example "x 2.5".
        zoomText.setText(String.format(Locale.US, "x %.1f", zoomLevel));
    }

    /**
     * Names ending in "jpg" go to the Images table and all others to the Video table. If the
     * insert throws, the media scanner is asked to index the file instead.
     */
    final void insertToGallery(File filename, ContentValues extraValues) {
        boolean saved = false;
        try {
            ContentResolver resolver = getContentResolver();
            resolver.insert(filename.getName().endsWith("jpg") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, extraValues);
            saved = true;
        }
        catch (Exception exception){
            saved = false;
        }

        // fall back to the media scanner if the insert failed
        if (!saved) {
            try {
                MediaScannerConnection.scanFile(this,
                        new String[]{filename.getAbsolutePath()}, null, new MediaScanListener(this));
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Starts a one-shot autofocus only in AUTO or MACRO mode, because continuous modes focus on
     * their own. focusPending is cleared only when the call has been made.
     */
    final void triggerAutoFocus() {
        if (getCamera() == null) {
            return;
        }
        try {
            Camera.Parameters params = getCamera().getParameters();
            String focusMode = params.getFocusMode();
            if (focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO) || focusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO)) {
                getCamera().autoFocus(new FocusIndicatorCallback(this));
                focusPending = false;
            }
        } catch (Exception ie) {
            ie.printStackTrace();
        }
    }

    /**
     * Shoots at once while recording or in continuous-picture focus mode. Otherwise it autofocuses
     * first and leaves the shot to FocusDoneCallback. If the autofocus call throws, the picture is
     * still taken.
     */
    final void capturePhoto() {
        if (!hasStoragePermission()) {
            return;
        }

        if (getCamera() == null) {
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();

        if (recording) {
            // while recording, capture directly without autofocus
            takePicture();
            return;
        }

        try {
            if (getCamera().getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                takePicture();
                return;
            }
            getCamera().autoFocus(new FocusDoneCallback(this));
        } catch (Exception iEx) {
            takePicture();
        }
    }

    private boolean hasStoragePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // Request code 100 matches the branch in onRequestPermissionsResult that retries
            // capturePhoto through CapturePhotoRunnable.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            return false;
        }
    }

    private boolean hasRecordPermissions() {
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // Request code 200 is handled in onRequestPermissionsResult by retrying
            // toggleRecording after 1000 ms.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 200);
            return false;
        }
    }

    /**
     * Shows the last registered file, or a transparent image when there is none. Glide is skipped
     * while finishing. The optional animation fades animView to full opacity over 200 ms, and
     * AnimEndListener runs when it ends.
     */
    final void refreshThumbnail(boolean shouldAnimate) {
        String thumbUri = MediaFileRegistry.getInstance().getLastUri();
        if (thumbUri == null) {
            galleryButton.setImageResource(android.R.color.transparent);
        } else {
            if (!isFinishing())
                Glide.with(this).load(thumbUri).into(galleryButton);
        }

        if (shouldAnimate) {
            animView.animate().alpha(1f).setDuration(200).setInterpolator(new AccelerateInterpolator()).setListener(new AnimEndListener(this)).start();
        }
    }

    final Camera getCamera() {
        return cameraController.getCamera();
    }

    /**
     * Returns the lower index of the first pair of neighbouring ratios that encloses zoomLevel.
     * For [100, 200, 300]: 2.5 gives 1, 2.0 gives 0 because the first pair already matches, and
     * 3.5 runs past every pair and gives 2. A zoomLevel below the first ratio also gives the last
     * index.
     */
    private int findZoomIndex(List<Integer> zoomRatios) {
        for (int i = 0; i < zoomRatios.size() - 1; i++) {
            double firstVal = zoomRatios.get(i) / 100.0;
            double secondVal = zoomRatios.get(i + 1) / 100.0;
            if (firstVal <= zoomLevel && zoomLevel <= secondVal) {
                return i;
            }
        }
        return zoomRatios.size() - 1;
    }

    /**
     * Files go into a folder named by R.string.folder_name under the public Pictures directory.
     * The method returns null if that folder cannot be created. The timestamp has one-second
     * resolution, and a non-zero duplicateCount is appended to its digits.
     */
    private File createOutputFile(int type, int duplicateCount) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.folder_name));
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(TAG, "failed to create directory");
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        if (duplicateCount != 0) {
            timeStamp += duplicateCount;
        }

        File result = null;
        if (type == MEDIA_TYPE_IMAGE) {
            result = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            result = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        }
        return result;
    }

    private void initAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        interstitialAd.setAdListener(new MainAdListener(this));
        loadAd();
    }

    /**
     * Starts a request only when no ad is loading or loaded, so repeated calls from
     * showInterstitialAd do not overlap.
     */
    final void loadAd() {
        if (interstitialAd == null) {
            return;
        }

        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("YOUR_TEST_DEVICE_ID");

            interstitialAd.loadAd(builder.build());
        }
    }

    /**
     * Records that the device moved and when; focusAt and onSensorChanged both call this.
     */
    private void markMotion() {
        focusPending = true;
        lastMotionTime = new Date().getTime();
    }

    // elapsed time
    void startElapsedTimer() {
        durationText.setVisibility(View.VISIBLE);
        if (recordTimerTask != null) recordTimerTask.cancel();
        recordTimerTask = new ElapsedTimerTask(this);
        recordTimer.schedule(recordTimerTask, 1000, 1000);
    }

    void resetElapsedTimer() {
        // Does nothing if no elapsed-time task was started.
        if (recordTimerTask == null) return;
        recordElapsedSeconds = 0;
        durationText.setText("00:00:00");
        durationText.setVisibility(View.GONE);
        animImage.setVisibility(View.GONE);
        recordTimerTask.cancel();
        recordTimerTask = null;
    }

    /**
     * Limits zoomLevel to 1–30; 35 becomes 30 and 0.5 becomes 1. zoomScale is set to the whole
     * level first. applyZoom replaces it when the camera supports zoom and its parameters can be
     * read.
     */
    public void clampZoom() {
        if (zoomLevel > 30f) {
            zoomLevel = 30f;
        } else if (zoomLevel < 1f) {
            zoomLevel = 1f;
        }
        zoomScale = zoomLevel;
        applyZoom();
    }

    /**
     * Hides the info panel and opens this app's system settings page, where denied permissions can
     * be granted.
     */
    public void btnTurnOn_Click(View view) {
        infoLayout.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    // intercept the back button to close the info layout first
    @Override public void onBackPressed() {
        if (infoLayout.getVisibility() == View.VISIBLE) {
            infoLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The capture and record buttons switch the focus mode to continuous picture or continuous
        // video before acting.
        switch (v.getId()) {
            // gallery button
            case R.id.imgGallery:
                Intent intent = new Intent(this, GalleryActivity.class);
                startActivity(intent);
                break;
            // capture button
            case R.id.btnCapture:
                cameraController.focusContinuousPicture();
                capturePhoto();
                break;
            // record button
            case R.id.btnRecord:
                cameraController.focusContinuousVideo();
                toggleRecording();
                break;
            // flash button
            case R.id.flashButton:
                if (!flashAvailable) {
                    Toast.makeText(NVApplication.getAppContext(), "Sorry, your device doesn't support flash light!", Toast.LENGTH_SHORT).show();
                } else if (flashEnabled) {
                    flashOff();
                } else {
                    flashOn();
                }
                break;
            // Flash is turned off before the switch. Zoom and the exposure bar are then reapplied
            // because the new camera has its own parameters.
            case R.id.btnSwitchCamera:
            case R.id.switchButton:
                if (getCamera() == null) break;
                if (flashEnabled) flashOff();
                cameraController.switchCamera();
                applyZoom();
                updateExposureBar();
                break;
            case R.id.bwButton:
                // The field is flipped and written back to the toggle, so the toggle's check state
                // follows bwMode.
                bwToggle.setChecked(bwMode = !bwMode);
                if (bwMode) enableBwFilter(); else disableBwFilter();
                break;
            case R.id.focusButton:
                focusToggle.setChecked(autoFocusEnabled = !autoFocusEnabled);
                break;
            case R.id.photoModeButton:
                // The mode cannot change during a recording, so its controls stay visible until it
                // stops.
                if (!recording) {
                    photoMode = !photoMode;
                    updateModeUi();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets are locked to landscape.
        if (getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        // These keys match those written in saveSettings, with defaults of 1, 1, auto-focus on,
        // photo mode and colour.
        zoomLevel = PreferenceStore.getFloat(this, "currentZoom", 1);
        zoomScale = PreferenceStore.getFloat(this, "currentScale", 1);
        autoFocusEnabled = PreferenceStore.getBoolean(this, "autoFocusEnabled", true);
        photoMode = PreferenceStore.getBoolean(this, "isPhotoMode", true);
        bwMode = PreferenceStore.getBoolean(this, "isBwMode", false);

        readScreenSize();

        recordTimer = new Timer();

        lastAdTime = System.currentTimeMillis();

        infoLayout = findViewById(R.id.layInfo);
        infoText = findViewById(R.id.txtInfo);
        zoomText = findViewById(R.id.txtZoom);
        focusToggle = findViewById(R.id.focusButton);
        bwToggle = findViewById(R.id.bwButton);
        durationText = findViewById(R.id.txtDuration);

        animView = findViewById(R.id.viewAnim);
        rootLayout = findViewById(R.id.layRoot);
        focusImage = findViewById(R.id.imgFocus);
        flashImage = findViewById(R.id.flashImageView);
        captureButton = findViewById(R.id.btnCapture);
        recordButton = findViewById(R.id.btnRecord);
        galleryButton = findViewById(R.id.imgGallery);
        animImage = findViewById(R.id.imgAnim);
        modeButton = findViewById(R.id.photoModeButton);
        recordLayout = findViewById(R.id.recordLayout);

        focusToggle.setOnClickListener(this);
        bwToggle.setOnClickListener(this);
        findViewById(R.id.flashButton).setOnClickListener(this);
        captureButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        //noinspection ConstantConditions
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        cameraController = new CameraController(this);

        switchCameraButton = findViewById(R.id.btnSwitchCamera);
        findViewById(R.id.switchButton).setOnClickListener(this);

        // A single camera leaves nothing to switch to, so the button is hidden but still takes up
        // its space.
        if (cameraController.cameraCount < 2) {
            switchCameraButton.setVisibility(View.INVISIBLE);
        }

        orientationListener = new OrientationTracker(this, this, SensorManager.SENSOR_DELAY_NORMAL);
        flashAvailable = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        // The record button is removed on systems older than JELLY_BEAN_MR2.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            recordButton.setVisibility(View.GONE);
        }

        exposureSeekBar = findViewById(R.id.exposureSeekBar);
        exposureSeekBar.setOnSeekBarChangeListener(new ExposureSeekListener(this));

        zoomSeekBar = findViewById(R.id.zoomSeekBar);
        zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekListener(this));

        cameraController.restoreSettings(this);
        focusToggle.setChecked(autoFocusEnabled);
        bwToggle.setChecked(bwMode);

        updateModeUi();

        initAds();

        // Ad-show broadcasts go to broadcastReceiver until onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter(NVApplication.SHOW_AD_ACTION));
    }

    /**
     * Field initialisers run at construction, before onCreate, so this receiver exists when it is
     * registered there.
     */
    BroadcastReceiver broadcastReceiver = new ActionReceiver(this);

    @Override protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer also drops any elapsed-time task still scheduled on it.
        recordTimer.cancel();

        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Flash goes off and recording stops before releaseCamera, because both need the open
        // camera.
        flashOff();

        sensorManager.unregisterListener(this);
        stopAutoFocusTimer();
        stopRecording();
        cameraController.releaseCamera();

        if (gpuImageView != null) {
            gpuImageView.onPause();
            // The view is removed so that onResume can add a new one through setupCameraView.
            rootLayout.removeView(gpuImageView);
        }

        orientationListener.disable();

        // Runs last, after stopRecording, so the saved values reflect the final state.
        saveSettings();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array counts as success, because the loop never runs.
        boolean success = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                success = false;
                break;
            }
        }

        switch (requestCode) {
            case 100:
                if (success) {
                    new Handler().postDelayed(new CapturePhotoRunnable(this), 1000);
                } else {
                    infoText.setText(getString(R.string.capture_permission));
                    infoLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 200:
                if (success) {
                    new Handler().postDelayed(new ToggleRecordingRunnable(this), 1000);
                } else {
                    infoText.setText(getString(R.string.record_permission));
                    infoLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        focusImage.setVisibility(View.GONE);

        // Any one denied permission sends the user to PermissionsActivity and finishes this
        // activity.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_DENIED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {

            try {
                // The view must exist before the camera opens, since CameraController receives it
                // in setupCameraView. If opening fails, the method returns before the filters,
                // timers and sensors are started.
                setupCameraView();
                cameraController.openCamera();
            } catch (Exception ex) {
                Toast.makeText(this, "Failed to open the camera", Toast.LENGTH_LONG).show();
                return;
            }

            updateExposureBar();

            // The filter group is built after the camera opens, so applyZoom can read the camera's
            // parameters.
            if (bwMode) enableBwFilter(); else disableBwFilter();

            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }

            startAutoFocusTimer();

            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            refreshThumbnail(false);
            //noinspection MissingPermission
            MediaFileRegistry.getInstance().reloadFiles();
            // The bar position is the zoom times 100; a zoom of 2.5 gives 250.
            zoomSeekBar.setProgress((int)(zoomLevel*100));
        } else {
            Intent intent = new Intent(this, PermissionsActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Compares each reading with the previous one. A change of more than 0.5 on any axis counts as
     * motion; for example, Y going from 9.8 to 9.1 is a change of 0.7. Because the stored values
     * update on every event, slow drift spread over many events never adds up to a trigger.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float currentX = event.values[0], currentY = event.values[1], currentZ = event.values[2];

        // used to seed the current values so we don't throw off our change values with a zero from initialization
        if (!sensorInitialized) {
            lastAccelX = currentX;
            lastAccelY = currentY;
            lastAccelZ = currentZ;
            sensorInitialized = true;
        }

        // get the change in sensor values
        float deltaX = Math.abs(lastAccelX - currentX);
        float deltaY = Math.abs(lastAccelY - currentY);
        float deltaZ = Math.abs(lastAccelZ - currentZ);

        if (autoFocusEnabled && (deltaX > 0.5 || deltaY > 0.5 || deltaZ > 0.5)) {
            // mark the device as moved
            markMotion();
        }

        lastAccelX = currentX;
        lastAccelY = currentY;
        lastAccelZ = currentZ;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    /**
     * Index 0 puts the preview under every other child of the root layout, so the controls stay
     * drawn on top.
     */
    void setupCameraView() {
        gpuImageView = new GPUImageView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(gpuImageView, 0, layoutParams);
        cameraController.setGpuImageView(gpuImageView);
        gpuImageView.setOnTouchListener(new FocusTouchListener(this));
    }

    /**
     * Uses the default display's metrics at call time, in pixels.
     */
    public void readScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Zoom and exposure changes go through ZoomSeekListener and ExposureSeekListener, so these
     * callbacks do nothing.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
