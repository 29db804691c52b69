/*
 * Broadcast receiver that asks the owning MainActivity to show its interstitial ad whenever any
 * intent is received.
 */
package quanolia.magnifier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActionReceiver extends BroadcastReceiver {

    final MainActivity activity;

    ActionReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.showInterstitialAd();
    }

}
