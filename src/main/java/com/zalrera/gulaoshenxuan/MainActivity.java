/*
 * Runs the start screen: after a three-second splash it either sends a first-time user to the
 * instructions or fades in the menu buttons. Those buttons lead to play, the hexagram book, the
 * saved hexagram, instructions, more oracles and the store page. A BroadcastReceiver keeps the
 * connected flag in step with network changes, and play and the book open only while that flag is
 * true. Shared preferences hold the first-run marker "start" and the last full hexagram
 * "hexagram", which PlayActivity writes.
 */
package com.zalrera.gulaoshenxuan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Objects;

public class MainActivity extends Activity {
    private AlphaAnimation fadeIn;
    private RelativeLayout mainLayout;
    private RelativeLayout buttonsLayout;
    private Button archiveButton;
    private SharedPreferences prefs;
    private Handler handler;
    private BroadcastReceiver receiver;

    private AdView adView;
    /**
     * Starts false and changes only when the receiver below fires, so play and the book are
     * refused until a connectivity broadcast arrives.
     */
    public boolean connected;

    /**
     * Posted from onCreate and removed in onDestroy, so it cannot run after the activity is gone.
     */
    private Runnable delayedStart = new Runnable() {
        @Override
        public void run() {
            // An empty "start" value marks the first run. It is set to "1" before the instructions
            // open, so they are forced only once; below KITKAT they are never forced.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Objects.equals(prefs.getString("start", ""), "")) {
                prefs.edit().putString("start", "1").apply();
                Intent intent = new Intent(MainActivity.this, InstructionsActivity.class);
                intent.putExtra("showContinue", true);
                // The result is handled in onActivityResult, which shows the buttons.
                startActivityForResult(intent, 0);
            } else {
                showButtons(fadeIn);
            }
        }
    };

    private void showButtons(AlphaAnimation animation) {
        buttonsLayout.setVisibility(View.VISIBLE);
        if (animation != null)
            buttonsLayout.startAnimation(animation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showButtons(null);
        if (resultCode == RESULT_OK)
            onPlay(null);
    }

    public void onArchive(View view) {
        String archived = prefs.getString("hexagram", "");
        // Does nothing while no hexagram has been saved; onResume also disables the button in that
        // case.
        if (archived.length() != 0) {
            Intent intent = new Intent(this, DetailActivity.class);
            intent.putExtra("hexagram", archived);
            startActivity(intent);
        }
    }

    /// ao pressionar o botão com o livro
    public void onBook(View view) {
        if(connected) {
            Intent intent = new Intent(this, BookActivity.class);
            startActivity(intent);
        }else{
            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.network_conn_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splah_main);

        mainLayout = findViewById(R.id.mainLayout);
        buttonsLayout = findViewById(R.id.buttonsLayout);
        archiveButton = findViewById(R.id.archiveButton);
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1000);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        handler = new Handler();

        // A restore after onSaveInstanceState carries "started", so a rotation, for example, shows
        // the buttons at once instead of repeating the three-second splash.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("started", false))
            handler.postDelayed(delayedStart, 3000);
        else {
            showButtons(null);
        }

        String APP_ID = "ca-app-pub-0000000000000000~0000000000";

        MobileAds.initialize(this, APP_ID);

        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Log.d("tag", "on create");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager cm =
                        (ConnectivityManager) context.getSystemService(
                                Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // Only the presence of an active network is tested.
                boolean isConnected = activeNetwork != null;
                String s = "Connected";
                if (isConnected){
                    connected = true;
                }else{
                    connected = false;
                    s = "Not Connected";
                }

                Log.d("Tag", s);

            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a splash run that is still pending and detaches the receiver registered in
        // onCreate.
        handler.removeCallbacks(delayedStart);
        unregisterReceiver(receiver);
    }

    public void onInstructions(View view) {
        Intent intent = new Intent(this, InstructionsActivity.class);
        startActivityForResult(intent, 0);
    }

    public void onMoreOracles(View view) {
        Intent intent = new Intent(this, MoreOracles.class);
        startActivityForResult(intent, 0);
    }

    /// ao pressionar o botão jogar
    public void onPlay(View view) {
        if(connected) {
            Intent intent = new Intent(this, PlayActivity.class);
            startActivity(intent);
        }else{
            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.network_conn_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on each resume so that a hexagram saved in PlayActivity enables the button on
        // return.
        archiveButton.setEnabled(prefs.getString("hexagram", "").length() != 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("started", true);
    }

    public void onSocial(View view) {
        switch (view.getId()) {
            case R.id.gpButton:
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
                break;
        }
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
