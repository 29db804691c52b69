package quanolia.magnifier;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import anasun.magnifier.R;

public class SplashActivity extends AppCompatActivity {

    com.google.android.gms.ads.m interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        interstitialAd = new com.google.android.gms.ads.m(this);
        interstitialAd.g(getString(R.string.ad_unit_id));
        interstitialAd.e(new SplashAdListener(this));
        interstitialAd.d(new com.google.android.gms.ads.f().d());
    }

    final void openNextScreen() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
