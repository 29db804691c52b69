/*
 * Shows the splash layout while an interstitial ad loads, and the ad listener is given this
 * activity. openNextScreen starts MainActivity and finishes the splash so that back does not
 * return to it.
 */
package quanolia.magnifier;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import anasun.magnifier.R;

public class SplashActivity extends AppCompatActivity {

    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        interstitialAd.setAdListener(new SplashAdListener(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    final void openNextScreen() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
