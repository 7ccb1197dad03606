package com.zalrera.gulaoshenxuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as the launcher does and lets the 3 s splash run. */
    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return main;
    }

    /** Sends the sticky connectivity broadcast that stands for the device's network. */
    static void network(boolean active) {
        Context context = RuntimeEnvironment.getApplication();
        if (!active)
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
        context.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the visible button that shows the given string. */
    static void tap(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text),
                View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensInstructionsThenLaterLaunchesShowMenu() {
        MainActivity first = launch();
        Intent started = shadowOf(first).getNextStartedActivity();
        assertEquals(InstructionsActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("showContinue", false));

        MainActivity second = launch();
        assertNull(started(second));
        assertEquals(View.VISIBLE, second.findViewById(R.id.buttonsLayout).getVisibility());
    }

    @Test
    public void instructionsContinueGoesToPlayAndBackShowsMenu() {
        network(true);
        MainActivity main = launch();
        Intent first = shadowOf(main).getNextStartedActivity();
        InstructionsActivity instructions = Robolectric.buildActivity(InstructionsActivity.class, first)
                .setup().get();
        assertEquals(View.VISIBLE, instructions.findViewById(R.id.continueButton).getVisibility());
        instructions.findViewById(R.id.continueButton).performClick();
        shadowOf(main).receiveResult(first, shadowOf(instructions).getResultCode(), null);
        assertEquals(PlayActivity.class.getName(), started(main));

        tap(main, R.string.instructions);
        Intent again = shadowOf(main).getNextStartedActivity();
        instructions = Robolectric.buildActivity(InstructionsActivity.class, again).setup().get();
        assertEquals(View.GONE, instructions.findViewById(R.id.continueButton).getVisibility());
        instructions.onBackPressed();
        shadowOf(main).receiveResult(again, shadowOf(instructions).getResultCode(), null);
        assertNull(started(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonsLayout).getVisibility());
    }

    @Test
    public void playAndBookOpenOnlyWithNetwork() {
        started(launch()); // the first launch opens the instructions
        MainActivity main = launch();
        tap(main, R.string.play); // before the first broadcast
        assertNull(started(main));

        network(true);
        tap(main, R.string.play);
        assertEquals(PlayActivity.class.getName(), started(main));
        tap(main, R.string.book);
        assertEquals(BookActivity.class.getName(), started(main));

        network(false);
        tap(main, R.string.book);
        assertNull(started(main));
        assertEquals(main.getString(R.string.network_conn_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void archiveOpensTheLastSavedReading() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View archive = main.findViewById(R.id.archiveButton);
        assertFalse(archive.isEnabled());
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("hexagram", "101010").apply();
        controller.pause().resume();
        assertTrue(archive.isEnabled());
        archive.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101010", intent.getStringExtra("hexagram"));
    }

    @Test
    public void moreOraclesShowsItsTextThenTheMenu() {
        started(launch()); // the first launch opens the instructions
        MainActivity main = launch();
        tap(main, R.string.more_oracles);
        Intent intent = shadowOf(main).getNextStartedActivity();
        MoreOracles more = Robolectric.buildActivity(MoreOracles.class, intent).setup().get();
        ArrayList<View> found = new ArrayList<>();
        more.getWindow().getDecorView().findViewsWithText(found, more.getString(R.string.more_oracles_text),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        more.onBackPressed();
        shadowOf(main).receiveResult(intent, shadowOf(more).getResultCode(), null);
        assertNull(started(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonsLayout).getVisibility());
    }

    @Test
    public void storeButtonOpensTheAppsStorePage() {
        MainActivity main = launch();
        main.findViewById(R.id.gpButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.zalrera.gulaoshenxuan", intent.getDataString());
    }

    @Test
    public void recreationShowsMenuWithoutSplash() {
        Bundle state = new Bundle();
        state.putBoolean("started", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonsLayout).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(started(main));
    }
}
