package quanolia.magnifier;

/**
 * Both H and P call openNextScreen, so the splash moves on whichever of the two arrives.
 */
class SplashAdListener extends com.google.android.gms.ads.c_2 {
    final SplashActivity activity;

    SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    public void C() {

    }

    public void H(int errorCode) {
        super.H(errorCode);
        activity.openNextScreen();
    }

    @Override
    public void P() {
        super.P();
        activity.openNextScreen();
        activity.interstitialAd.j();
    }
}
