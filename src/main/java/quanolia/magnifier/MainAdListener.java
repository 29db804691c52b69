/*
 * Keeps the main screen's ad loaded: reloads as soon as the ad closes and retries ten seconds
 * after a failed load.
 */
package quanolia.magnifier;

import android.os.Handler;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener {
    final MainActivity activity;

    MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onAdClosed() {
        activity.loadAd();
    }

    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);

        // The Handler binds to the calling thread's looper, where the retry then runs.
        new Handler().postDelayed(new AdReloadRunnable(this), 10000);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }
}
