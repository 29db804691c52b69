/*
 * Keeps the application context in a static field and counts started activities to tell foreground
 * from background. When the first activity starts again after the app went to the background,
 * SHOW_AD_ACTION goes out over LocalBroadcastManager. A launch from scratch sends nothing, because
 * wasInBackground starts false.
 */
package quanolia.magnifier;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NVApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /** Sent when the app comes back to the foreground; MainActivity then shows an ad. */
    public static final String SHOW_AD_ACTION = "anasun.magnifier.SHOW_AD";

    private static Context appContext;
    private static int startedActivities;
    private static boolean wasInBackground;

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isInForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        startedActivities = 0;
        wasInBackground = false;
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: the check sees the count from before this start, so only the step from 0
        // to 1 can broadcast; after a background stop, 0 to 1 sends, while 1 to 2 does not.
        if (startedActivities++ == 0 && wasInBackground) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(SHOW_AD_ACTION));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop for rotation or another configuration change is not a trip to the background, so
        // it leaves wasInBackground unchanged.
        if (--startedActivities == 0 && !activity.isChangingConfigurations()) {
            wasInBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
