/*
 * Robolectric tests of the camera screen, each on a fresh TestDevice that close() tears down. They
 * drive MainActivity through clicks, seek bar listener calls, accelerometer events and permission
 * results. Each effect is then checked in the camera's parameters, the views, the registry or
 * private fields. Most tests set camera parameters with cameraParameters before device.startMain,
 * and every click idles the main looper so that posted work has run before the asserts.
 */
package quanolia.magnifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quanolia.magnifier.TestDevice.cameraParameters;
import static quanolia.magnifier.TestDevice.field;
import static quanolia.magnifier.TestDevice.idle;
import static quanolia.magnifier.TestDevice.waitFor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import anasun.magnifier.R;
import quanolia.magnifier.core.MediaFileRegistry;
import quanolia.magnifier.widgets.TypefaceCache;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final TestDevice device = new TestDevice();

    @After
    public void close() {
        device.close();
    }

    /**
     * Clicks and then runs pending main-looper work, so listeners that post their effects have
     * finished before the next assert.
     */
    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Calls the bar's change listener directly with fromUser true, as a drag would, skipping touch
     * handling.
     */
    private static void drag(SeekBar bar, int progress) {
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    /**
     * The resource id the image's drawable was made from, which tells which icon is shown.
     */
    private static int drawableOf(MainActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Delivers one accelerometer reading to every registered listener; values are x, y and z in
     * m/s², and 9.8 on an axis means gravity lies along it.
     */
    private void accelerometer(float x, float y, float z) {
        Sensor sensor = device.sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(device.sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{x, y, z}).build());
    }

    @Test
    public void cameraOpensOnResumeIntoTheRendererAndIsReleasedOnPause() {
        ActivityController<MainActivity> controller = device.start(MainActivity.class);
        MainActivity activity = controller.get();
        Camera camera = activity.getCamera();
        // The preview runs into the GPUImageView, placed as the first child of the root layout.
        assertTrue(shadowOf(camera).isPreviewing());
        assertSame(activity.gpuImageView, ((ViewGroup) activity.findViewById(R.id.layRoot)).getChildAt(0));
        // The same cached typeface instance shows that the zoom text took its font through
        // TypefaceCache.
        assertSame(TypefaceCache.getTypeface(activity, "DejaVuSans.ttf"),
                ((TextView) activity.findViewById(R.id.txtZoom)).getTypeface());

        // Pause releases the camera and drops the reference, so getCamera is null until the next
        // resume.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(activity.getCamera());
    }

    @Test
    public void zoomPicksTheCameraRatioAndScalesTheRest() throws Exception {
        // The back camera reports four zoom steps, 1x to 4x, as ratios in hundredths.
        cameraParameters(0, p -> {
            p.set("zoom-supported", "true");
            p.set("max-zoom", "3");
            p.set("zoom-ratios", "100,200,300,400");
        });
        MainActivity activity = device.startMain();
        SeekBar bar = activity.findViewById(R.id.zoomSeekBar);

        // Level 250 shows x 2.5 and puts the camera on step 1, 2x, with zoomScale left at 1.
        drag(bar, 250);
        assertEquals(1, activity.getCamera().getParameters().getZoom());
        assertEquals(1f, (float) field(activity, "zoomScale"), 0);
        assertEquals("x 2.5", text(activity, R.id.txtZoom));

        // a level on a boundary takes the earlier pair
        drag(bar, 200);
        assertEquals(0, activity.getCamera().getParameters().getZoom());

        // past the top ratio the matrix does the rest, up to 30x
        drag(bar, 3500);
        assertEquals(3, activity.getCamera().getParameters().getZoom());
        // Worked: the top ratio 4x times zoomScale 7.5 is 30, the x 30.0 shown.
        assertEquals(7.5f, (float) field(activity, "zoomScale"), 0.001);
        assertEquals("x 30.0", text(activity, R.id.txtZoom));

        // A level under 100 still shows x 1.0, so the shown factor never drops below one.
        drag(bar, 40);
        assertEquals("x 1.0", text(activity, R.id.txtZoom));
    }

    @Test
    public void exposureIsSetKeptPerCameraAndHiddenWithout() {
        // The front camera's compensation range is 0 to 0, so it gets no exposure bar.
        cameraParameters(1, p -> {
            p.set("min-exposure-compensation", "0");
            p.set("max-exposure-compensation", "0");
        });
        ActivityController<MainActivity> controller = device.start(MainActivity.class);
        MainActivity activity = controller.get();
        SeekBar bar = activity.findViewById(R.id.exposureSeekBar);

        // dragging a quarter down from the top of the vertical bar
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() / 4f, 0));
        // On the vertical bar, max 100 and a touch a quarter of the height down give 100 - 25 =
        // 75.
        assertEquals(75, bar.getProgress());
        // The asserts fix the mapping onto the back camera's range: progress 0 gives -6, 50 gives
        // 0, 75 gives 3 and 100 gives 6.
        assertEquals(3, activity.getCamera().getParameters().getExposureCompensation());
        bar.setProgress(100);
        assertEquals(6, activity.getCamera().getParameters().getExposureCompensation());
        bar.setProgress(0);
        assertEquals(-6, activity.getCamera().getParameters().getExposureCompensation());
        bar.setProgress(50);
        assertEquals(0, activity.getCamera().getParameters().getExposureCompensation());
        bar.setProgress(75);

        // The level survives a pause and resume, which reopen the camera, and is applied to it
        // again.
        controller.pause().resume();
        assertEquals(75, bar.getProgress());
        assertEquals(3, activity.getCamera().getParameters().getExposureCompensation());

        // Switching to the front camera hides the bar; switching back shows it with the back
        // camera's kept value of 3.
        click(activity, R.id.switchButton);
        assertEquals(View.GONE, bar.getVisibility());
        click(activity, R.id.switchButton);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(3, activity.getCamera().getParameters().getExposureCompensation());
    }

    @Test
    public void torchTurnsOnAndOffOrSaysThereIsNone() {
        MainActivity activity = device.startMain();
        // Each click toggles torch mode, and the flash icon switches between ic_flash_on and
        // ic_flash.
        click(activity, R.id.flashButton);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.getCamera().getParameters().getFlashMode());
        assertEquals(R.drawable.ic_flash_on, drawableOf(activity, R.id.flashImageView));
        click(activity, R.id.flashButton);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, activity.getCamera().getParameters().getFlashMode());
        assertEquals(R.drawable.ic_flash, drawableOf(activity, R.id.flashImageView));

        // Without the flash feature, the click only shows a toast and the mode stays off.
        shadowOf(device.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        MainActivity noFlash = device.startMain();
        click(noFlash, R.id.flashButton);
        assertEquals("Sorry, your device doesn't support flash light!", ShadowToast.getTextOfLatestToast());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, noFlash.getCamera().getParameters().getFlashMode());
    }

    @Test
    public void blackAndWhiteSwitchesTheFilter() throws Exception {
        MainActivity activity = device.startMain();
        ToggleButton bw = activity.findViewById(R.id.bwButton);
        click(activity, R.id.bwButton);
        assertTrue(bw.isChecked());
        // The filter list is read from the GPUImageView's private filter group; when the button is
        // checked, a saturation filter sits at index 1.
        List<?> filters = field(field(activity.gpuImageView, "filterGroup"), "filters");
        assertTrue(filters.get(1) instanceof jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter);

        click(activity, R.id.bwButton);
        assertFalse(bw.isChecked());
        filters = field(field(activity.gpuImageView, "filterGroup"), "filters");
        // Unchecked, the group is back to two filters.
        assertEquals(2, filters.size());
    }

    @Test
    public void motionThenStillnessFocusesAndTapFocusesWhereTouched() throws Exception {
        MainActivity activity = device.startMain();
        // Two readings with different y count as motion: a focus becomes pending, but autofocus
        // waits for stillness.
        accelerometer(0, 0, 9.8f);
        accelerometer(0, 2, 9.8f);
        assertTrue(activity.focusPending);
        assertFalse(shadowOf(activity.getCamera()).hasRequestedAutoFocus());
        // AutoFocusCheckTask fires once more than 1000 ms have passed since the last motion while
        // a focus is pending.
        waitFor(() -> shadowOf(activity.getCamera()).hasRequestedAutoFocus());

        // Turning the focus button off clears autoFocusEnabled; the earlier request's callback is
        // then answered with success.
        click(activity, R.id.focusButton);
        assertFalse(activity.autoFocusEnabled);
        Camera camera = activity.getCamera();
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        View view = activity.gpuImageView;
        // A touch at the top right corner of the view, at x = width and y = 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth(), 0, 0));
        Camera.Area area = camera.getParameters().getFocusAreas().get(0);
        // Camera areas span -1000 to 1000 on each axis, so the right edge maps to left 1000 and
        // the top to -1000.
        assertEquals(1000, area.rect.left);
        assertEquals(-1000, area.rect.top);
        assertEquals(View.VISIBLE, activity.focusImage.getVisibility());
        assertEquals(R.drawable.focus, drawableOf(activity, R.id.imgFocus));

        // After the tap's own focus request, a failed result swaps in the failure icon, and the
        // marker is hidden one second later.
        waitFor(() -> shadowOf(camera).hasRequestedAutoFocus());
        shadowOf(camera).invokeAutoFocusCallback(false, camera);
        assertEquals(R.drawable.focus_failed, drawableOf(activity, R.id.imgFocus));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.focusImage.getVisibility());
    }

    @Test
    public void modeSwitchesControlsExceptWhileRecording() {
        MainActivity activity = device.startMain();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnCapture).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.recordLayout).getVisibility());
        // The mode button shows the icon of the mode it switches to: ic_video while in photo mode.
        assertEquals(R.drawable.ic_video, drawableOf(activity, R.id.photoModeButton));

        click(activity, R.id.photoModeButton);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnCapture).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recordLayout).getVisibility());
        assertEquals(R.drawable.ic_photo, drawableOf(activity, R.id.photoModeButton));

        // While recording, the mode button is ignored and the record controls stay; the last click
        // stops the recording.
        click(activity, R.id.btnRecord);
        click(activity, R.id.photoModeButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recordLayout).getVisibility());
        click(activity, R.id.btnRecord);
    }

    @Test
    public void photoIsSavedRegisteredAndShownOnTheGalleryButton() throws Exception {
        // The back camera offers both the auto and the continuous-picture focus modes before
        // capture.
        cameraParameters(0, p -> p.set("focus-mode-values", "auto,continuous-picture"));
        MainActivity activity = device.startMain();
        click(activity, R.id.btnCapture);

        // The new picture is the registry's last entry: a non-empty .jpg in the pictures folder
        // that the media scanner was given.
        String path = MediaFileRegistry.getInstance().getPath(MediaFileRegistry.getInstance().getCount() - 1);
        assertEquals(TestDevice.pictures(), new File(path).getParentFile());
        assertTrue(path.endsWith(".jpg") && new File(path).length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        ImageView gallery = activity.findViewById(R.id.imgGallery);
        // The thumbnail loads in the background; once it is a bitmap, one more second lets the
        // flash animation end and AnimEndListener set the overlay's alpha back to 0.
        waitFor(() -> gallery.getDrawable() instanceof BitmapDrawable);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, activity.animView.getAlpha(), 0);
    }

    @Test
    public void videoRecordsWithItsTimeAndIsRegistered() throws Exception {
        ActivityController<MainActivity> controller = device.start(MainActivity.class);
        MainActivity activity = controller.get();
        click(activity, R.id.photoModeButton);
        click(activity, R.id.btnRecord);

        // Starting a recording creates one VID_ file at once and disables the gallery, switch and
        // black-and-white controls.
        File[] files = TestDevice.pictures().listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("VID_"));
        assertFalse(activity.findViewById(R.id.imgGallery).isEnabled());
        assertFalse(activity.findViewById(R.id.btnSwitchCamera).isEnabled());
        assertFalse(activity.findViewById(R.id.bwButton).isEnabled());
        waitFor(() -> text(activity, R.id.txtDuration).equals("00:00:01"));
        // Worked: 3725 s is 1 h, 2 min and 5 s, shown as 01:02:05 after one timer tick run by
        // hand.
        activity.recordElapsedSeconds = 3725;
        new ElapsedTimeUpdater(new ElapsedTimerTask(activity)).run();
        assertEquals("01:02:05", text(activity, R.id.txtDuration));

        click(activity, R.id.btnRecord);
        assertEquals("file:///" + files[0].getAbsolutePath(), MediaFileRegistry.getInstance().getLastUri());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        assertTrue(activity.findViewById(R.id.imgGallery).isEnabled());
        assertTrue(activity.findViewById(R.id.btnSwitchCamera).isEnabled());
        assertTrue(activity.findViewById(R.id.bwButton).isEnabled());
        assertEquals(View.GONE, activity.durationText.getVisibility());

        // leaving the app while recording stops and registers the recording
        click(activity, R.id.btnRecord);
        // The file of the second recording, read before pause stops it.
        File cut = field(activity, "videoFile");
        controller.pause();
        assertEquals("file:///" + cut.getAbsolutePath(), MediaFileRegistry.getInstance().getLastUri());
        // After resume the screen is back in its idle state: timer hidden and controls enabled.
        controller.resume();
        idle();
        assertEquals(View.GONE, activity.durationText.getVisibility());
        assertTrue(activity.findViewById(R.id.imgGallery).isEnabled());
        assertTrue(activity.findViewById(R.id.btnSwitchCamera).isEnabled());
        assertTrue(activity.findViewById(R.id.bwButton).isEnabled());
    }

    @Test
    public void withoutPermissionCaptureAndRecordAskThenRunAfterTheGrant() {
        MainActivity activity = device.startMain();
        // With storage denied, capture asks with request code 100 and saves nothing.
        shadowOf(device.app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, R.id.btnCapture);
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, MediaFileRegistry.getInstance().getCount());

        shadowOf(device.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The granted result is delivered by hand; after a second's wait the capture resumes and
        // runs through a successful autofocus, saving one picture.
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Camera camera = activity.getCamera();
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        idle();
        assertEquals(1, MediaFileRegistry.getInstance().getCount());

        // one request a screen: the system answers it before the next
        MainActivity recorder = device.startMain();
        // With audio denied, record asks with request code 200 and does not start the timer.
        shadowOf(device.app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        click(recorder, R.id.btnRecord);
        assertEquals(200, shadowOf(recorder).getLastRequestedPermission().requestCode);
        assertEquals(View.GONE, recorder.durationText.getVisibility());
        shadowOf(device.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // After the grant the recording starts without another click; the final click stops it.
        recorder.onRequestPermissionsResult(200, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, recorder.durationText.getVisibility());
        click(recorder, R.id.btnRecord);
    }

    @Test
    public void switchTurnsTheTorchOffAndCarriesZoomToTheOtherCamera() {
        // The front camera has zoom ratios 1x to 3x, so the carried level 250 lands on its step 1,
        // 2x.
        cameraParameters(1, p -> {
            p.set("zoom-supported", "true");
            p.set("zoom-ratios", "100,200,300");
        });
        MainActivity activity = device.startMain();
        drag(activity.findViewById(R.id.zoomSeekBar), 250);
        click(activity, R.id.flashButton);

        // The switch opens camera 1, shows the torch icon as off and sets the same zoom step.
        click(activity, R.id.switchButton);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(R.drawable.ic_flash, drawableOf(activity, R.id.flashImageView));
        assertEquals(1, activity.getCamera().getParameters().getZoom());

        // With only a back camera, the switch button is invisible.
        ShadowCamera.clearCameraInfo();
        TestDevice.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        MainActivity oneCamera = device.startMain();
        assertEquals(View.INVISIBLE, oneCamera.findViewById(R.id.btnSwitchCamera).getVisibility());
    }

    @Test
    public void settingsSurviveARestart() throws Exception {
        // A white balance stored under the app's Magnifier preferences for camera 1, which the
        // front camera supports.
        device.app.getSharedPreferences("Magnifier", 0).edit().putString("currentWhiteBalanceCam1", "daylight").commit();
        cameraParameters(1, p -> p.set("whitebalance-values", "auto,daylight"));
        MainActivity activity = device.startMain();
        drag(activity.findViewById(R.id.zoomSeekBar), 250);
        click(activity, R.id.focusButton);
        click(activity, R.id.photoModeButton);
        click(activity, R.id.bwButton);
        click(activity, R.id.switchButton);
        ((SeekBar) activity.findViewById(R.id.exposureSeekBar)).setProgress(25);
        int exposure = activity.getCamera().getParameters().getExposureCompensation();
        assertNotEquals(0, exposure);
        // Finishing and closing the device ends this instance, so the next start reads only what
        // was saved.
        activity.finish();
        device.close();

        MainActivity restarted = device.startMain();
        // Each setting comes back: zoom level and scale, focus off, video mode, black and white,
        // camera 1, exposure and white balance.
        assertEquals("x 2.5", text(restarted, R.id.txtZoom));
        assertEquals(250, ((SeekBar) restarted.findViewById(R.id.zoomSeekBar)).getProgress());
        assertEquals(2.5f, (float) field(restarted, "zoomScale"), 0);
        assertFalse(((ToggleButton) restarted.findViewById(R.id.focusButton)).isChecked());
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.recordLayout).getVisibility());
        assertTrue(((ToggleButton) restarted.findViewById(R.id.bwButton)).isChecked());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(exposure, restarted.getCamera().getParameters().getExposureCompensation());
        assertEquals("daylight", restarted.getCamera().getParameters().getWhiteBalance());
    }

    @Test
    public void deniedPermissionShowsTheInfoPanelWhichOpensSettingsAndBackCloses() {
        MainActivity activity = device.startMain();
        View info = activity.findViewById(R.id.layInfo);
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied storage result shows the info panel with the capture explanation.
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(activity.getString(R.string.capture_permission), text(activity, R.id.txtInfo));
        ((ViewGroup) info).getChildAt(1).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:anasun.magnifier", settings.getDataString());
        assertEquals(View.GONE, info.getVisibility());

        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.record_permission), text(activity, R.id.txtInfo));
        // With the panel up, back closes only the panel; the next back finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, info.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trackedOrientationTurnsTheSavedPicture() {
        MainActivity activity = device.startMain();
        // Gravity along -x tracks as 90 and along +x as 270, and the tracker called directly with
        // 180 sets 0.
        accelerometer(-9.8f, 0, 0);
        assertEquals(90, activity.orientation);
        new OrientationTracker(activity, activity, 0).onOrientationChanged(180);
        assertEquals(0, activity.orientation);
        accelerometer(9.8f, 0, 0);
        assertEquals(270, activity.orientation);

        activity.takePicture();
        idle();
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(MediaFileRegistry.getInstance().getPath(0), size);
        // The picture is saved turned a quarter: its width is the view's height and its height is
        // the view's width.
        assertEquals(activity.gpuImageView.getHeight(), size.outWidth);
        assertEquals(activity.gpuImageView.getWidth(), size.outHeight);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletIsLandscape() {
        MainActivity activity = device.startMain();
        // A smallest width of 600 dp locks the screen to landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }
}
