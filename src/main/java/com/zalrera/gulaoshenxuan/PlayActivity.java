/*
 * Builds a six-line hexagram by simulated coin throws or by manual entry, then offers its
 * description. Lines are held as '0'/'1' digits in hexagramLines. In throw mode, throwCoins and
 * revealLine chain on the handler: each throw adds a digit, and each reveal shows it and queues
 * the next throw until six exist. In manual mode the broken, unbroken and clear buttons edit the
 * string directly. At six lines the string is saved as the "hexagram" preference, descButton opens
 * DetailActivity with it, and returning from there finishes this activity.
 */
package com.zalrera.gulaoshenxuan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class PlayActivity extends Activity {

    final int brokenValue = 0;
    final int unbrokenValue = 1;
    AlphaAnimation fadeIn;
    TextView throwHeader;
    Button throwButton, descButton, manualButton, brokenButton, unbrokenButton, clearButton;
    ImageView[] hexagramImages;
    AdView adView;
    SharedPreferences prefs;
    /**
     * Keeps the manual buttons disabled while a line fades in. When the fade ends they come back
     * only while fewer than six lines exist; otherwise the description button is shown. Only throw
     * mode starts this animation, so this is where descButton appears after the sixth thrown line.
     */
    Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            setButtonsEnabled(false);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (hexagramLines.length() < 6)
                setButtonsEnabled(true);
            else {
                descButton.setVisibility(View.VISIBLE);
            }
        }
    };
    private int[] coinValues = new int[3];
    private ImageView[] coinImages = new ImageView[3];
    private Random random = new Random();
    public void setButtonsEnabled(boolean enable) {
        brokenButton.setEnabled(enable);
        unbrokenButton.setEnabled(enable);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Closes play once the description is left, so back from DetailActivity returns to the
        // screen that started play rather than to the finished board.
        finish();
    }

    @Override
    public void onBackPressed() {

        // Drops any queued throw or reveal, so the chain stops touching this activity's views
        // after it is left.
        handler.removeCallbacks(throwCoins);
        handler.removeCallbacks(revealLine);
        handler.removeCallbacks(showDescButton);
        super.onBackPressed();
    }

    public void onClick(View view) {

        throwButton.setVisibility(View.GONE);
        manualButton.setVisibility(View.GONE);
        throwHeader.setVisibility(View.GONE);

        for (int i = 0; i < 6; i++) {
            hexagramImages[i].setVisibility(View.INVISIBLE);
        }

        // The manual button switches to hand entry; any other button, such as the throw button,
        // starts the first coin throw.
        if (view.getId() == R.id.manualButton) {
            manualMode = true;
            findViewById(R.id.manualLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.clearButton).setVisibility(View.VISIBLE);
        } else {
            handler.post(throwCoins);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play);

        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        coinImages[0] = findViewById(R.id.coin0);
        coinImages[1] = findViewById(R.id.coin1);
        coinImages[2] = findViewById(R.id.coin2);

        hexagramImages = new ImageView[6];
        hexagramImages[0] = findViewById(R.id.hex0);
        hexagramImages[1] = findViewById(R.id.hex1);
        hexagramImages[2] = findViewById(R.id.hex2);
        hexagramImages[3] = findViewById(R.id.hex3);
        hexagramImages[4] = findViewById(R.id.hex4);
        hexagramImages[5] = findViewById(R.id.hex5);

        throwButton = findViewById(R.id.throwButton);
        descButton = findViewById(R.id.descButton);
        descButton.setVisibility(View.INVISIBLE);
        manualButton = findViewById(R.id.manualButton);
        brokenButton = findViewById(R.id.brokenButton);
        unbrokenButton = findViewById(R.id.unbrokenButton);
        clearButton = findViewById(R.id.clearButton);
        throwHeader = findViewById(R.id.throwHeader);

        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1000);
        fadeIn.setAnimationListener(fadeInListener);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

    }

    public void onDesc(View view) {
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("hexagram", hexagramLines.toString());
        startActivityForResult(intent, 0);
    }

    public void onManual(View view) {
        switch (view.getId()) {
            case R.id.brokenButton:
                if (hexagramLines.length() < 6) {
                    // StringBuffer.append(int) adds the digit "0" here and "1" below. Once six
                    // lines exist, further presses only show the description button.
                    hexagramLines.append(brokenValue);
                    handler.post(revealLine);
                } else {
                    descButton.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.unbrokenButton:
                if (hexagramLines.length() < 6) {
                    hexagramLines.append(unbrokenValue);
                    handler.post(revealLine);
                } else {
                    descButton.setVisibility(View.VISIBLE);
                }
                break;

            default: // clear
                // Removes the newest line and its image: for example, "1010" becomes "101" and
                // image 3 is hidden. Entry is then re-enabled and the description button hidden;
                // on an empty string nothing changes.
                if (hexagramLines.length() > 0) {
                    hexagramImages[hexagramLines.length() - 1]
                            .setVisibility(View.INVISIBLE);
                    hexagramLines.deleteCharAt(hexagramLines.length() - 1);
                    brokenButton.setEnabled(true);
                    unbrokenButton.setEnabled(true);
                    descButton.setVisibility(View.INVISIBLE);
                }
                break;
        }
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

    boolean manualMode = false;

    Handler handler = new Handler();

    /**
     * Holds one '0' or '1' per line, with digit i drawn by hexagramImages[i], so its length is
     * also the number of lines shown.
     */
    StringBuffer hexagramLines = new StringBuffer(6);

    Runnable revealLine = new Runnable() {

        @Override
        public void run() {

            // Always reveals the newest line, so this runnable must be posted only right after a
            // digit is appended.
            int index = hexagramLines.length() - 1;

            hexagramImages[index]
                    .setImageResource((hexagramLines.charAt(index) == '1') ? R.drawable.h_1
                            : R.drawable.h_0);
            hexagramImages[index].setVisibility(View.VISIBLE);
            if (!manualMode)
                hexagramImages[index].startAnimation(fadeIn);

            // At six lines the string is saved for MainActivity's archive button. In throw mode
            // descButton then appears through fadeInListener; in manual mode it appears directly
            // here. Below six lines, manual mode re-enables entry and throw mode queues the next
            // throw 1200 ms later.
            if (hexagramLines.length() >= 6) {
                prefs.edit().putString("hexagram", hexagramLines.toString())
                        .apply();
                if (manualMode) {
                    descButton.setVisibility(View.VISIBLE);
                }
            } else if (manualMode) {
                setButtonsEnabled(true);
            } else {
                handler.postDelayed(throwCoins, 1200);
            }
        }
    };
    AnimationDrawable coin0, coin1, coin2;

    Runnable throwCoins = new Runnable() {

        // Counts heads for the current throw only.
        int score = 0;

        @Override
        public void run() {

            for (int i = 0; i < 3; i++) {
                // Each coin is 0 or 1 with equal chance, and 0 counts as heads.
                coinValues[i] = random.nextInt(2);
                if (coinValues[i] == 0) {
                    score++;
                    coinImages[i].setImageResource(R.drawable.coin_heads);
                } else {
                    coinImages[i].setImageResource(R.drawable.coin_tails);
                }
            }

            // The coin drawables must be AnimationDrawables for these casts to succeed;
            // setVisible(true, true) restarts each animation from its first frame.
            coin0 = (AnimationDrawable) coinImages[0].getDrawable();
            coin0.setCallback(coinImages[0]);

            coin1 = (AnimationDrawable) coinImages[1].getDrawable();
            coin1.setCallback(coinImages[1]);

            coin2 = (AnimationDrawable) coinImages[2].getDrawable();
            coin2.setCallback(coinImages[2]);

            coin0.setVisible(true, true);
            coin1.setVisible(true, true);
            coin2.setVisible(true, true);

            // two or more heads give an unbroken line
            hexagramLines.append((score >= 2) ? unbrokenValue : brokenValue);
            // For example, heads, tails, heads gives a score of 2, so "1" was appended, while a
            // single head gives "0". Resetting here matters because the same runnable object is
            // reused, so the next throw must count from zero.
            score = 0;

            handler.postDelayed(revealLine, 1000);
        }
    };
    Runnable showDescButton = new Runnable() {

        @Override
        public void run() {
            descButton.setVisibility(View.VISIBLE);
        }
    };
}
