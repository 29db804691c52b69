package quanolia.magnifier;

import com.google.android.gms.ads.AdListener;

/**
 * Both onAdFailedToLoad and onAdLoaded call openNextScreen, so the splash moves on whichever of the
 * two arrives.
 */
class SplashAdListener extends AdListener {
    final SplashActivity activity;

    SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    public void onAdClosed() {

    }

    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        activity.openNextScreen();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        activity.openNextScreen();
        activity.interstitialAd.show();
    }
}
