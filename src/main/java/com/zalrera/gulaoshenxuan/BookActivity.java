/*
 * Shows a grid of hexagram buttons and opens DetailActivity for the one tapped, while a banner ad
 * and an interstitial are loaded in onCreate. onClick turns the button's label into a string
 * resource whose value is passed on as the "hexagram" extra. The interstitial is created by
 * loadInterstitialAd and reloaded after each close, and onBackPressed shows it before leaving, so
 * loadInterstitialAd must have run first.
 */
package com.zalrera.gulaoshenxuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

//livro dos hexagramas
public class BookActivity extends Activity {

    AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Builds the name "h<number>_hexagram" (e.g. "12" gives "h12_hexagram") and looks it up as a
     * string resource; getIdentifier yields 0 when no such resource exists.
     */
    private int getHexagramStringId(String hexaNumber) {
        String s = String.format("h%2$s_%1$s", "hexagram", hexaNumber);
        return getResources().getIdentifier(s, "string", getPackageName());
    }

    public void loadInterstitialAd() {
        // setup interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id_interstitial));
        // load interstitial ad
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener is set after the first load, and each time onAdClosed() fires a fresh request
        // is made, so a new ad is loaded again.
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
        super.onBackPressed();
        this.finish();
    }

    public void onClick(View view) {
        Intent intent = new Intent(this, DetailActivity.class);
        // The button's visible text must be a number with a matching resource, and DetailActivity
        // reads the looked-up value as a string of '0'/'1' line digits.
        intent.putExtra("hexagram", getResources().getString(getHexagramStringId(((Button) view).getText().toString())));
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_hexa);

        // load banner ad
        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        loadInterstitialAd(); // load full screen ad

    }

    @Override
    protected void onResume() {
        super.onResume();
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
