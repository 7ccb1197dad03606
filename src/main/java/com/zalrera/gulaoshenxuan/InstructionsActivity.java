/*
 * Shows how-to-play instructions and reports back through the result code. Back gives
 * RESULT_CANCELED, and the continue button gives RESULT_OK, which MainActivity answers by starting
 * play. A banner ad and an interstitial are loaded in onCreate; the interstitial is reloaded after
 * each close and shown on back, so it exists only after loadInterstitialAd has run.
 */
package com.zalrera.gulaoshenxuan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

// modo "jogar": dar instruções sobre como jogar
public class InstructionsActivity extends Activity {

    AdView adView;
    private InterstitialAd interstitialAd;

    public void loadInterstitialAd() {
        // setup interstitial ad

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(
                R.string.ad_unit_id_interstitial));
        // load interstitial ad
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            private void reloadInterstitialAd() {
                AdRequest interstitialRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(interstitialRequest);
            }

            @Override
            public void onAdClosed() {
                reloadInterstitialAd();
            }
        });
    }

    @Override
    public void onBackPressed() {
        interstitialAd.show();
        // The result must be set before super.onBackPressed finishes the activity, because a
        // result set after finishing is not delivered to the caller.
        setResult(RESULT_CANCELED, null);
        super.onBackPressed();
    }

    public void onClick(View view) {
        // RESULT_OK tells MainActivity to go straight on to PlayActivity.
        setResult(RESULT_OK, null);
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instructions);

        // The extra defaults to false, so the continue button is made visible only when the caller
        // passes showContinue as true.
        boolean showContinue = getIntent().getBooleanExtra("showContinue",
                false);
        if (showContinue) {
            findViewById(R.id.continueButton).setVisibility(View.VISIBLE);
        }


        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        loadInterstitialAd(); // load full screen ad
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
