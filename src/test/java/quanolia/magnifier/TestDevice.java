/*
 * Sets up a simulated phone in Robolectric and gives the tests ways to drive it. A device must be
 * built before any screen starts, so the app finds two cameras, an accelerometer, a flash and
 * granted permissions, and an empty Pictures/Magnifier folder. Every screen started through start
 * is recorded, and close tears them all down and then Glide. Static helpers run the main looper,
 * poll for work done on real threads, and read or write private fields.
 */
package quanolia.magnifier;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;

import com.bumptech.glide.Glide;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertTrue;

/** The phone the tests run the app on, and what they use to drive it. */
class TestDevice {
    /**
     * Every permission the app may ask for; the constructor grants all of them.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    final Application app = RuntimeEnvironment.getApplication();
    final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    /**
     * Controllers in start order, walked by close.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** A back and a front camera, an accelerometer, a flash, all permissions granted. */
    TestDevice() {
        // Camera ids 0 and 1 are registered in ShadowCamera's static table.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf(app).grantPermissions(PERMISSIONS);
        // listFiles returns null while the folder does not exist, which the loop guard allows; old
        // files are removed so each test starts with no pictures.
        File[] left = pictures().listFiles();
        for (int i = 0; left != null && i < left.length; i++) {
            left[i].delete();
        }
    }

    static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** Changes a camera's parameters before the app opens it. */
    static void cameraParameters(int id, Consumer<Camera.Parameters> change) {
        // The camera is released again, so the app can open it later with the changed parameters.
        Camera camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        change.accept(parameters);
        camera.setParameters(parameters);
        camera.release();
    }

    static File pictures() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Magnifier");
    }

    <T extends Activity> ActivityController<T> start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup runs create, start, resume and makes the screen visible; idle then runs work they
        // posted, such as an ad load.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller;
    }

    MainActivity startMain() {
        return start(MainActivity.class).get();
    }

    /** Leaves every started screen, as the user does, and stops Glide. */
    void close() {
        for (ActivityController<?> controller : started) {
            // Screens the test already destroyed are skipped, so each one is destroyed only once.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        idle();
        // Clears Glide's shared instance between tests.
        Glide.tearDown();
    }

    static void idle() {
        // Runs the tasks already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work of real threads (timers, Glide). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 20 ms, about 4 s, then the final assertion fails if the condition
        // still does not hold.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass
        // throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller.
        return (T) field.get(owner);
    }

    static void setField(Object owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // A value that cannot be converted to the field's type throws IllegalArgumentException.
        field.set(owner, value);
    }
}
