/*
 * Robolectric tests that drive the app through a fresh TestDevice: the application's foreground
 * flag and ad request on return, the launcher splash handing over to the main screen, the
 * permissions screen looping until every permission is granted, and when the main screen shows or
 * reloads its interstitial ad. Screens are started with TestDevice.start, and each test checks
 * which screen they open next. Private state such as lastAdTime is read and forced by reflection,
 * so the tests can change the ad timing without waiting.
 */
package quanolia.magnifier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quanolia.magnifier.TestDevice.field;
import static quanolia.magnifier.TestDevice.idle;
import static quanolia.magnifier.TestDevice.setField;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import anasun.magnifier.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The three permissions the permissions screen must request, in this order, because
     * assertArrayEquals compares element by element; unlike TestDevice.PERMISSIONS it leaves out
     * RECORD_AUDIO.
     */
    private static final String[] ASKED = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own device with
     * cameras, sensor and granted permissions.
     */
    private final TestDevice device = new TestDevice();

    /**
     * Destroys every screen the test started, so no activity or Glide state carries over into the
     * next test.
     */
    @After
    public void close() {
        device.close();
    }

    /** The next screen the activity started, past the system's permission dialog. */
    private static String nextScreen(Activity activity) {
        // Started intents without a component, or for another package, are skipped; a screen of
        // the app must have been started, because the loop reads getComponent on each intent it
        // takes.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next.getComponent() == null || !next.getComponent().getPackageName().equals("anasun.magnifier")) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next.getComponent().getClassName();
    }

    /**
     * The generic field helper infers Long here, which is then unboxed to long.
     */
    private static long lastAdTime(MainActivity activity) throws ReflectiveOperationException {
        return field(activity, "lastAdTime");
    }

    @Test
    public void applicationTellsTheForegroundAndAsksForAnAdOnComingBack() throws Exception {
        assertSame(device.app, NVApplication.getAppContext());
        ActivityController<MainActivity> controller = device.start(MainActivity.class);
        assertTrue(NVApplication.isInForeground());
        // Zeroing the time makes any ad shown on return show up as a non-zero value.
        setField(controller.get(), "lastAdTime", 0L);

        controller.pause().stop();
        idle();
        assertFalse(NVApplication.isInForeground());
        // Going to the background alone must not touch the ad time.
        assertEquals(0L, lastAdTime(controller.get()));
        // Coming back to the foreground must lead to an ad being shown, which stamps lastAdTime.
        controller.restart().resume();
        idle();
        assertTrue(NVApplication.isInForeground());
        assertNotEquals(0L, lastAdTime(controller.get()));
    }

    @Test
    public void splashLoadsItsAdThenOpensTheMainScreen() {
        // The manifest's launcher entry must be the splash screen.
        Intent launcher = device.app.getPackageManager().getLaunchIntentForPackage(device.app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = device.start(SplashActivity.class, launcher).get();
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
        // Once the ad is shown, its loaded flag is clear again.
        assertFalse(splash.interstitialAd.isLoaded());
    }

    @Test
    public void permissionsScreenAsksUntilAllAreGrantedThenOpensTheMainScreen() {
        // Denying these makes the main screen send the user on to the permissions screen.
        shadowOf(device.app).denyPermissions(ASKED);
        MainActivity main = device.startMain();
        assertEquals(PermissionsActivity.class.getName(), nextScreen(main));
        assertTrue(main.isFinishing());

        // Robolectric does not launch the started activity itself, so the test starts it directly.
        PermissionsActivity screen = device.start(PermissionsActivity.class).get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(ASKED, asked.requestedPermissions);
        // One result per requested permission, in the order of ASKED.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        screen.onRequestPermissionsResult(1, ASKED, denied);
        assertFalse(screen.isFinishing());
        // The grant button must make a new request, so the last request is a different object.
        screen.findViewById(R.id.btnGrant).performClick();
        assertNotSame(asked, shadowOf(screen).getLastRequestedPermission());

        // The app's permissions are granted first, so checks made after the callback see them as
        // granted.
        shadowOf(device.app).grantPermissions(ASKED);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        screen.onRequestPermissionsResult(1, ASKED, granted);
        assertEquals(MainActivity.class.getName(), nextScreen(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void adShowsOnceLoadedAMinuteApartNeverWhileRecordingAndReloads() throws Exception {
        // startMain idles the main looper, which runs the ad load's posted completion, so the ad
        // is already loaded.
        MainActivity activity = device.startMain();
        InterstitialAd ad = field(activity, "interstitialAd");
        assertTrue(ad.isLoaded());
        Intent showAd = new Intent(NVApplication.SHOW_AD_ACTION);
        long first = lastAdTime(activity);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(showAd);
        idle();
        // Only moments after the last ad, the broadcast is ignored.
        assertEquals(first, lastAdTime(activity));

        // 61,000 ms back is just over a minute, so time alone no longer holds the ad back.
        setField(activity, "lastAdTime", first - 61_000);
        activity.findViewById(R.id.photoModeButton).performClick();
        // The first click starts a recording; the broadcast below must then leave the time
        // unchanged.
        activity.findViewById(R.id.btnRecord).performClick();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(showAd);
        idle();
        assertEquals(first - 61_000, lastAdTime(activity));
        // Stopping the recording lets the next broadcast show the ad.
        activity.findViewById(R.id.btnRecord).performClick();

        LocalBroadcastManager.getInstance(activity).sendBroadcast(showAd);
        idle();
        // The ad shown now stamps the current time, which cannot be earlier than first; loaded is
        // true again, so the ad was reloaded.
        assertTrue(lastAdTime(activity) >= first);
        assertTrue(ad.isLoaded());

        // a failed load is tried again 10 s later
        InterstitialAd failed = new InterstitialAd(activity);
        failed.setAdListener(new MainAdListener(activity));
        setField(activity, "interstitialAd", failed);
        // The failed ad is already in the activity's field, so the retry after 10 s has to load
        // that instance; the error code 3 is an arbitrary failure.
        new MainAdListener(activity).onAdFailedToLoad(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        // At 9 s nothing has been asked yet: the ad is neither loading nor loaded.
        assertFalse(failed.isLoading() || failed.isLoaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At 10 s the load runs, and its posted completion runs within the same idleFor.
        assertTrue(failed.isLoaded());
    }
}
