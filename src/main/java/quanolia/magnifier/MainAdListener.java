package quanolia.magnifier;

import android.os.Handler;

class MainAdListener extends com.google.android.gms.ads.c_2 {
    final MainActivity activity;

    MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    public void C() {
        activity.loadAd();
    }

    public void H(int errorCode) {
        super.H(errorCode);

        // Waits 10 s before loading again. new Handler() binds to the calling thread's looper, so
        // this must run on a looper thread.
        new Handler().postDelayed(new AdReloadRunnable(this), 10000);
    }

    @Override
    public void P() {
        super.P();
    }
}
